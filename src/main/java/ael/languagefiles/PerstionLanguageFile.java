/*
 * Builds a lookup table that maps English interface text, used as keys, to the Persian strings
 * shown in its place. The one method creates a new HashMap on every call and fills it with put
 * calls in source order, so each caller gets its own map and can change it without affecting later
 * calls. A caller looks text up by its exact English key, and HashMap.get returns null for any key
 * not put here. The only outside state read is CommonValues.appName, which is joined into one
 * message. Source order matters only where a key is put twice, because the later put replaces the
 * earlier value.
 */
package ael.languagefiles;

import ael.security.datasource.CommonValues;

import java.util.HashMap;

/**
 * Declares no fields, so instances hold no state and every instance returns the same content.
 */
public class PerstionLanguageFile {
	/**
	 * Rebuilds the whole table on each call instead of keeping one, so every call allocates a new
	 * map holding every entry. A caller that looks up many strings can keep the returned map
	 * rather than calling again.
	 */
	public HashMap<String, String> getLanguageFile() {
		HashMap<String, String> perstionLangHM = new HashMap<String, String>();
		// Keys are whole English sentences, so a lookup must repeat the sentence character for
		// character, including punctuation, spacing and case. Slightly different wording gets
		// null.
		perstionLangHM.put("Book unavailable, Please contact Prirator Support (support@prirator.com)", " کتاب موجود نیست  لطفا با پشتیبانی تماس بگیرید. (support@bookstore.example(");

		// Several keys share one Persian value, for example Exit and Logout. The map only goes
		// from key to value, so the Persian text cannot be used to recover which English key
		// produced it.
		perstionLangHM.put("Exit", "خروج");
		perstionLangHM.put("Importing books", "واردات کتاب");
		perstionLangHM.put("Reset", "تنظیم مجدد");
		perstionLangHM.put("Autoplay", "خودکار");
		perstionLangHM.put("No books Added", "بدون کتاب های اضافه شده");
		perstionLangHM.put("Error", "خطا");
		perstionLangHM.put("Ok", "تایید");
		perstionLangHM.put("Yes", "بله");
		perstionLangHM.put("No", "خیر");
		perstionLangHM.put("Add", "افزودن");
		perstionLangHM.put("Edit", "ویرایش");
		perstionLangHM.put("Update", "به روزرسانی");
		perstionLangHM.put("Select", "انتخاب");
		perstionLangHM.put("Delete", "حذف");
		perstionLangHM.put("Cancel", "انصراف");
		perstionLangHM.put("Read", "مطالعه");
		perstionLangHM.put("Download", "دانلود");
		perstionLangHM.put("Downloading..", "درحال دانلود..");
		perstionLangHM.put("Apply", "انجام شود");
		perstionLangHM.put("Sync from server", "همگام سازی از سرور");
		perstionLangHM.put("Sync to server", "همگام سازی به سرور");
		perstionLangHM.put("Back", "برگشت");
		perstionLangHM.put("Select option", "انتخاب کنید");

		perstionLangHM.put("Theme", "زمینه");
		perstionLangHM.put("Select theme", "انتخاب زمینه");
		perstionLangHM.put("Normal", "ساده");
		perstionLangHM.put("Sepia", "قهوه ای روشن");
		// The value equals the key, so a lookup returns the English text unchanged. The same holds
		// for Text style, English, PDF and EPUB further down.
		perstionLangHM.put("Social media share", "Social media share");
		perstionLangHM.put("Text size", "اندازه فونت");
		perstionLangHM.put("Text alignment", "آرایش متن");
		perstionLangHM.put("Language", "زبان");
		// Download was already put above with the identical value, so this second put replaces it
		// with the same text and the entry does not change.
		perstionLangHM.put("Download", "دانلود");
		perstionLangHM.put("Settings", "تنظیمها");
		perstionLangHM.put("Text style", "Text style");
		perstionLangHM.put("Night mode", "شب");
		perstionLangHM.put("On", "فعال");
		perstionLangHM.put("Off", "غیر فعال");
		// Keys are case-sensitive, so this Please Wait entry matches only that exact
		// capitalisation. It is also separate from the longer Please wait banner key below.
		perstionLangHM.put("Please Wait", "لطفا صبر کنید");

		perstionLangHM.put("Invalid EPUB file", "فایل وارد شده نامعتبر است");
		perstionLangHM.put("Warning", "اخطار");
		perstionLangHM.put("Information", "اطلاعات");
		perstionLangHM.put("Alert", "هشدار");
		perstionLangHM.put("Add bookmark","افزودن نشانه");
		perstionLangHM.put("Edit bookmark","ویرایش نشانه");
		perstionLangHM.put("Bookmark","نشانه");
		perstionLangHM.put("Please enter the bookmark name", "برای نشانه خود یک نام انتخاب کنید");
		perstionLangHM.put("Name","نام");
		perstionLangHM.put("Add a name to bookmark", "نامی برای نشانه انتخاب کنید");
		perstionLangHM.put("Already bookmarked", "قبلا نشانه گذاری شده");
		perstionLangHM.put("Edit a name to bookmark","اصلاح نام  نشانه");
        perstionLangHM.put("This bookmark name is already entered this chapter, please enter a different bookmark name", "نام انتخاب شده تکراری است. لطفا نام دیگری انتخاب کنید.");
		perstionLangHM.put("Add note","یادداشت برداری");
		perstionLangHM.put("Edit note","اصلاح یادداشت");
		perstionLangHM.put("Notes", "یادداشت ها");
		perstionLangHM.put("Are you sure do you want to delete this note", "از تصمیم خود برای حذف این یادداشت اطمینان دارید؟");
		perstionLangHM.put("Please type your notes", "اینجا یادداشت کنید");
		// The figure 5000 appears only inside the two strings; nothing in this table checks or
		// enforces a word limit.
		perstionLangHM.put("Please type only 5000 words", "حداکثر میتوانید 5000 کلمه تایپ کنید");
		perstionLangHM.put("Error occured, please try again", "خطا، دوباره امتحان کنید.");
		perstionLangHM.put("Your notes are successfully updated","یادداشتهای شما با موفقیت به روز شد");
		perstionLangHM.put("Delete your added note successfully","یادداشت شما حذف شد");


		// Language repeats the key and value put earlier, so the map still holds a single entry
		// for it. The lower-case language key further down is a distinct key with its own entry.
		perstionLangHM.put("Language", "زبان");
		perstionLangHM.put("English", "English");
		perstionLangHM.put("Persian", "فارسی");
		perstionLangHM.put("Please select one language","زبان را انتخاب کنید");
		// Keys mix underscores, spaces and camel case, as with Library_view beside Store view.
		// Each spelling is its own key, so lookups must use exactly the form put here.
		perstionLangHM.put("Library_view", "کتابخانه");
		perstionLangHM.put("Store view", "فروشگاه");
		perstionLangHM.put("Categories", "رده بندی موضوعی");
		perstionLangHM.put("Book details", "مشخصات کتاب");
		perstionLangHM.put("Description not available", "توضیحی برای این کتاب درج نشده است");
		perstionLangHM.put("Select alignment", "آرایش متن");
		perstionLangHM.put("Default", "پیش فرض");
		perstionLangHM.put("Left", "چپ");
		perstionLangHM.put("Right", "راست");
		perstionLangHM.put("Center", "وسط");
		perstionLangHM.put("Select font style", "انتخاب فونت");

		perstionLangHM.put("Search", "جستجو");
		perstionLangHM.put("Submit", "انجام شود");
		perstionLangHM.put("Sync", "همگام سازی");
		perstionLangHM.put("Data sync", "همگام سازی اطلاعات");
		perstionLangHM.put("Logout", "خروج");
		perstionLangHM.put("Username", "نام کاربری");
		perstionLangHM.put("Password", "گذرواژه");
		perstionLangHM.put("Close", "بستن");
		perstionLangHM.put("Fullscreen", "تمام صفحه");
		perstionLangHM.put("MyAccount", "حساب من");
		perstionLangHM.put("Book settings","تنظیمها");
		perstionLangHM.put("Bookmark list","لیست نشانه ها");
		perstionLangHM.put("Add note list","افزودن به لیست یادداشتها");
		perstionLangHM.put("Next page","صفحه بعد");
		perstionLangHM.put("Previous page","صفحه قبل");
		perstionLangHM.put("Store","فروشگاه");
		perstionLangHM.put("Bookshelf","قفسه کتاب ها");

		perstionLangHM.put("Import book", "افزودن کتاب");
		perstionLangHM.put("Remove book", "حذف کتاب");
		perstionLangHM.put("Click to read book", "برای خواندن کتاب کلیک کنید");
		perstionLangHM.put("Click to delete book", "برای حذف کتاب کلیک کنید");
		perstionLangHM.put("Click to start download", "برای شروع دانلود کلیک کنید");

		perstionLangHM.put("TOC", "فهرست");

		perstionLangHM.put("Already added this book in the library", "این کتاب قبلا به کتابخانه افزوده شده است.");
		perstionLangHM.put("Server configuration error", "خطا در سرور, با پشتیبانی مانا کتاب تماس بگیرید");
		// Adjacent string literals joined with + form one value containing newline characters. The
		// message therefore spans several lines wherever it is shown in a component that honours
		// line breaks.
		perstionLangHM.put("Unable to connect to the Internet", "ارتباط دستگاه با اینترنت قطع است\n " +
                "امکان اجرای درخواست شما نیست \n" +
                "زیرا دستگاه شما قادر به ارتباط با اینترنت نیست \n" +
                "برای رفع مشکل ابتدا  \n" +
                " کابل شبکه و مودم را بررسی کنید");

		perstionLangHM.put("Please enter the correct username and password", "لطفا نام کاربر و گذرواژه معتبر وارد کنید.");
		perstionLangHM.put("No books in your account", "کتابی در حساب شما ثبت نشده است");
		perstionLangHM.put("Sync operation failed, Please try again","فرآیند همگام سازی با خطا مواجه شد، لطفا دوباره امتحان کنید.");
		perstionLangHM.put("Sync operation successfully completed","فرآیند همگام سازی با موفقیت انجام شد");
		perstionLangHM.put("It will take some time","ممکن است کمی طول بکشد،صبر کنید...");
		perstionLangHM.put("Server disconnected","قطع ارتباط با سرور");
		perstionLangHM.put("Please download the book", "لطفا کتاب را دانلود کنید");
		perstionLangHM.put("Currently cannot support PDF format", "در حال حاضر از فایل های PDFپشتیبانی نمی شود.");
		perstionLangHM.put("Please enter the username", "لطفا نام کاربری خود را وارد کنید");
		perstionLangHM.put("Please enter the password", "لطفا گذرواژه را وارد کنید");
		perstionLangHM.put("Download in progress", "در حال دانلود... لطفا صبر کنید...");
		perstionLangHM.put("Please login to download", "برای دانلود لازم است وارد حساب کاربری خود شوید");
		perstionLangHM.put("No book found", "کتابی یافت نشد");
		// As with the word limit above, the length of three is only message text; this table
		// enforces nothing about search input.
		perstionLangHM.put("Please enter the character length above 3", "تعداد حروف کلمه برای جستجو باید بیش از سه حرف باشد!");
		perstionLangHM.put("Please select any book to data sync","لطفابرای همگام سازی کتابی را انتخاب کنید");
        perstionLangHM.put("Please try again","لطفا دوباره امتحان کنید");
        perstionLangHM.put("Invalid file", "فایل نامعتبر است");
		perstionLangHM.put("Connection timeout", "وقفه در برقراری ارتباط، لطفا دوباره امتحان کنید");
		// It will take some time was put earlier with a different value. Because this put runs
		// later in the same call, it replaces that entry, so callers always receive this second
		// wording.
		perstionLangHM.put("It will take some time", "این عمل ممکن است طول بکشد، لطفا صبر کنید...");
		perstionLangHM.put("Download failed", "خطا در دانلود");
		perstionLangHM.put("File not found", "فایل پیدا نشد");
		perstionLangHM.put("Please wait banner", "لطفا شکیبا باشید...");
		perstionLangHM.put("Loading from server, Please wait banner", "بارگذاری از سرور، لطفا صبر کنید...");
		perstionLangHM.put("Please select bookmark from the list", "نشانه ای را از لیست انتخاب کنید");
		perstionLangHM.put("Already bookmarked this page", "این صفحه قبلا نشانه گذاری شده است.");
		perstionLangHM.put("You have successfully logged out", "شما با موفقیت خارج شدید.");
		perstionLangHM.put("The bookmark list is empty","هیچ صفحه ای نشانه گذاری نشده است");
		perstionLangHM.put("Please select a bookmark from the list","لطفا نشانه ای را از لیست انتخاب کنید");
		perstionLangHM.put("Are you sure do you want to delete this bookmark", "از تصمیم خود برای حذف این نشانه اطمینان دارید؟");
		// The backslash before the apostrophe is a Java escape that yields a plain apostrophe. The
		// stored key is therefore Please remove the ' symbol, and a lookup must not include a
		// backslash.
		perstionLangHM.put("Please remove the \' symbol", "لطفا سمبل را حذف کنید");
		perstionLangHM.put("Please contact your administrator","لطفا با پشتیبانی مانا کتاب تماس بگیرید");
		perstionLangHM.put("You have successfully logged in", "شما با موفقیت وارد شدید");
		perstionLangHM.put("Are you sure wants to delete the book(s)?","آیا از تصمیم خود برای حذف کتاب(ها)اطمینان دارید؟");
		// The doubled newline puts a blank line between the warning sentence and the closing
		// question in the value.
		perstionLangHM.put("Signout out msg","در صورت خروج تمام کتاب ها و اطلاعات مربوطه که دانلود شده حذف خواهد شد\n\n" +
                                              "آیا می خواهید از سیستم خارج شوید؟");
        perstionLangHM.put("Logout out msg","آیا برای خروج اطمینان دارید؟");
        // The value keeps its trailing space, so any text appended to it directly stays separated
        // by that space.
        perstionLangHM.put("Data sync completed","فرایند همگام تکمیل شد. ");
		perstionLangHM.put("Data sync failed","فرایند همگام سازی ناموفق بود!");
		perstionLangHM.put("Do you want to Data sync from server ?","آیا می خواهید همگام سازی داده ها  از سرور انجام شود؟");
		perstionLangHM.put("Do you want to Data sync to server ?","آیا می خواهید همگام سازی داده ها به سرور انجام شود؟");

		perstionLangHM.put("Sign in","ورود");
		perstionLangHM.put("Create an account","ثبت حساب کاربری");
		perstionLangHM.put("Register","عضویت");
		perstionLangHM.put("Confirm password","تایید رمز عبور");
		perstionLangHM.put("Please enter confirm password","تایید رمز عبور");
		perstionLangHM.put("Entered passwords don't match. Try again!","کلمه عبور وارد شده با هم مطابقت ندارند. دوباره سعی کنید!");
		perstionLangHM.put("Registration failed","ثبت نام انجام نشد");
		perstionLangHM.put("Your account has been successfully created","حساب کاربری شما با موفقیت ایجاد شده است");
		perstionLangHM.put("Recent books","کتاب اخیر");
		perstionLangHM.put("Sample","نمونه");
		perstionLangHM.put("This device has not been registered in your account. Do you want to sync the device in your account?","این دستگاه برای حساب کاربری شما ثبت نشده است . آیا دستگاه در لیست دستگاههای شما ثبت شود؟");
		// The value is built by concatenation when this put runs, appending CommonValues.appName
		// and then a final word. If appName is null, Java string concatenation inserts the text
		// null in its place.
		perstionLangHM.put("This device has exceed the download limit, Please contact lektz administrator","تعداد دستگاههای مجاز به دانلود در حساب شما محدود است. در صورت نیاز با پشتیبانی مانا کتاب تماس بگیرید. "+CommonValues.appName+" مدیر" );
        perstionLangHM.put("Do you want to sync server data to device?", "آیا می خواهید اطلاعات شما از سرور به این دستگاه بارگذاری شود؟");
        perstionLangHM.put("Do you want to sync device data to server?", "آیا می خواهید اطلاعات شما از این دستگاه به سرور بارگذاری شود؟");
		// From here on, snake_case keys sit alongside space-separated and camel-case ones; for
		// example both my_account and MyAccount are present and map to the same value.
		perstionLangHM.put("my_account", "حساب من");
		perstionLangHM.put("add_books", "افزودن کتاب ها");
		perstionLangHM.put("sort_by", "ترتیب بر حسب");
		perstionLangHM.put("file_type", "نوع فایل");
		perstionLangHM.put("language", "زبان");
		perstionLangHM.put("help", "راهنما");
		perstionLangHM.put("Go", "برو به");
		perstionLangHM.put("Goto", "رفتن به");
		perstionLangHM.put("All Books", "تمام کتاب ها");
		perstionLangHM.put("Local", "محلی");
		perstionLangHM.put("Cloud", "سرور مرکزی");
		perstionLangHM.put("Title", "عنوان");
		perstionLangHM.put("Author", "نویسنده");
		perstionLangHM.put("Recently Read", "به تازگی خوانده شده");
		perstionLangHM.put("All", "تمام");
		perstionLangHM.put("PDF", "PDF");
		perstionLangHM.put("EPUB", "EPUB");
		perstionLangHM.put("Arabic", "عربی");
		perstionLangHM.put("Font Size", "اندازه قلم");
		perstionLangHM.put("Font Style", "نوع فونت");
		perstionLangHM.put("Share", "اشتراک گذاری");
		perstionLangHM.put("RTL", "راست چین");
		perstionLangHM.put("Please enter valid page number","لطفا شماره صفحه معتبر را وارد کنید!");
		perstionLangHM.put("Page No", "شماره صفحه ");
		perstionLangHM.put("Please select Add Note from the list", "لطفا از لیست یادداشتها انتخاب کنید");
		perstionLangHM.put("Please enter searching words", "لطفا عبارت جستجو را وارد کنید");
		perstionLangHM.put("Book deleted", "کتاب مورد نظر با موفقیت حذف!");
		perstionLangHM.put("Successfully synchronized", "داده ها با موفقیت هماهنگ شده است!");
		perstionLangHM.put("Addnote Inserted", "یادداشت با موفقیت اضافه شده است");
		perstionLangHM.put("No matching", "موردی یافت نشد");
		perstionLangHM.put("select font Style", "لطفا نوع فونت را انتخاب کنید!");
		perstionLangHM.put("Clear", "پاک کردن");
		perstionLangHM.put("zoom", "بزرگنمایی");
		perstionLangHM.put("Books", "کتاب ها");
		perstionLangHM.put("View", "نظرها");
		perstionLangHM.put("Are you sure do you want to cancel the previous download ?", "انصراف از دانلود. آیا مصمئن هستید؟");
		// The leading and trailing spaces are part of these values, so any code that joins them
		// with page numbers or other words gets those spaces in the result. For example, joining
		// 3, the value for Of, and 10 keeps a space on each side of the Persian word.
		perstionLangHM.put("Pages left", " صفحات سمت چپ در این فصل");
		perstionLangHM.put("Page left", " صفحه سمت چپ در این فصل ");
		perstionLangHM.put("Lastpage", " صفحه آخر ");
		perstionLangHM.put("Of", " از ");
		perstionLangHM.put("version", "نسخه نرم افزار");
		// The value ends with a colon and a space, so a time string appended directly reads as a
		// label followed by the time.
		perstionLangHM.put("Last sync", "زمان آخرین همگام سازی : ");
		perstionLangHM.put("Sync setting", "تنظیم همگام سازی ");
		// The key itself ends with a space, so Back to page without that trailing space is a
		// different key and returns null.
		perstionLangHM.put("Back to page ", "برگشت به صفحه");
		perstionLangHM.put("It's the First Page", "این صفحه نخست است");
		perstionLangHM.put("It's the Last Page", "این صفحه آخر است");
        perstionLangHM.put("Are you sure do you want to cancel the this download ?", "آیا از لغو دانلود مطمئن هستید؟");

		perstionLangHM.put("Today", "امروز");
		perstionLangHM.put("Yesterday", "دیروز");

		perstionLangHM.put("pdf_Rendering", "در حال صفحه بندی و خواندن فایل PDF");
		perstionLangHM.put("pageFlipType", "روش ورق زدن صفحه");
		perstionLangHM.put("Single", "یک صفحه ای");
		perstionLangHM.put("Double", "دو صفحه ای");
		perstionLangHM.put("Highlight", "نماد");
		perstionLangHM.put("Remove Notes", "حذف یادداشت");
		perstionLangHM.put("View Note", "مشاهده یادداشت");
		perstionLangHM.put("Remove Highlight", "حذف نماد");
		perstionLangHM.put("underline", "زسم خط ریر کلمه");
		perstionLangHM.put("Remove underline", "حذف خط زیر کلمه");
		// Notes was put earlier with the same value, so this put leaves that entry's content
		// unchanged.
		perstionLangHM.put("Notes", "یادداشت ها");
		perstionLangHM.put("Bookmarks", "نشان گذاریها");
		perstionLangHM.put("your access has been restricted for this system", "دسترسی شما برای این سیستم محدود شده است");
		// The key must be matched exactly as spelled, including its first word You. The value is
		// three paragraphs separated by blank lines built from doubled newlines.
		perstionLangHM.put("You Java Runtime version is not up-to-date", " نسخه جاوا نصب شده به روز نیست.\n\n" +
                "لطفا آخرین نسخه جاوا را نصب کنید تا برنامه کتابخوان قابل اجرا باشد.\n\n" +
                "اقدام برای دانلود؟");
		perstionLangHM.put("Windows XP is not fully supported", "WIN XP به طور کامل پشتیبانی نمی شود");
		perstionLangHM.put("Compatible from Windows 7 & above", "سازگار با ویندوز 7 و بالاتر");
		perstionLangHM.put("Invalid Date", "تاریخ نامعتبر");
		perstionLangHM.put("Windows XP is not fully compatible with Prirator Reader", "ویندوز XP به طور کامل با کتابخوان مانا کتاب سازگار نیست");
		perstionLangHM.put("Signout", "خروج از سیستم");
        perstionLangHM.put("Database tampered, please redownload your purchased books", "نسخه برنامه نصب شده دستکاری شده، لطفا دوباره کتاب های خریداری شده خود را دانلود کنید");
        perstionLangHM.put("Added successfully", "اضافه شده موفقیت");
        perstionLangHM.put("Do you want to exit app ?", "آیا شما می خواهید برای خروج از برنامه؟");
        perstionLangHM.put("Press ESC key to exit app", "کلید ESC برای خروج از برنامه");
		// Returns the map that was just filled locally. No reference to it is kept here, so the
		// caller owns it and any change the caller makes does not reach other calls.
		return perstionLangHM;
	}
}
