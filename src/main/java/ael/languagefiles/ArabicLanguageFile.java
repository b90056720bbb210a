/*
 * Builds an in-memory lookup table that turns English interface text into Arabic display text. A
 * single method creates a new HashMap, fills it with put calls, and returns it, and nothing is
 * shared between calls. The English string is the key and the Arabic string is the value, so
 * callers look up the exact English wording they would otherwise show. Some keys are added more
 * than once, and for those the put that runs last decides the value in the returned map.
 */
package ael.languagefiles;

import ael.security.datasource.CommonValues;

import java.util.HashMap;

/**
 * Holds no fields, so any instance gives the same result, and a new instance can be made wherever
 * a translation table is needed.
 */
public class ArabicLanguageFile {
    /**
     * Returns a newly built map on every call, so a caller that adds, removes or changes entries
     * affects only its own copy. HashMap.get returns null for any English key not put below, so
     * callers must handle a missing translation themselves.
     */
    public HashMap<String,String> getLanguageFile() {
        // The map uses default capacity and grows as entries are added, and iteration order is not
        // the order of the put calls below.
        HashMap<String,String> arabicLangHM = new HashMap<>();
        arabicLangHM.clear();
        arabicLangHM.clear();
        // The key is the whole English sentence, including the text in parentheses, so a lookup
        // matches only when the caller passes that exact string, down to spacing and punctuation.
        arabicLangHM.put("Book unavailable, Please contact Prirator Support (support@prirator.com)", "حجز غير متوفرة، يرجى الاتصال Readwell دعم (support@readwell.example)");
        arabicLangHM.put("Exit", "خروج");
        arabicLangHM.put("Reset", "إعادة تنضيد");
        arabicLangHM.put("Autoplay", "التشغيل التلقائي");
        arabicLangHM.put("Importing books", "استيراد الكتب");
        arabicLangHM.put("No books Added", "لا أضيف الكتب");
        arabicLangHM.put("Error", "خطأ");
        // Some entries map a word to itself, as Ok does here. A lookup then still finds a value
        // instead of null, so callers need no fallback for these keys.
        arabicLangHM.put("Ok", "Ok");
        arabicLangHM.put("Yes", "نعم");
        arabicLangHM.put("No", "لا");
        arabicLangHM.put("Add", "إضافة");
        arabicLangHM.put("Edit", "تحرير");
        arabicLangHM.put("Update", "تحديث");
        arabicLangHM.put("Select", "إختيار");
        arabicLangHM.put("Delete", "إحذف");
        arabicLangHM.put("Cancel", "إلغاء");
        arabicLangHM.put("Read", "إقرأ");
        // This key is put again further down with the same Arabic value, so the second put leaves
        // the result unchanged.
        arabicLangHM.put("Download", "تنزيل");
        arabicLangHM.put("Downloading..", "تنزيل ..");
        arabicLangHM.put("Apply", "تطبيق");
        arabicLangHM.put("Sync from server", "المزامنة من الملقم");
        arabicLangHM.put("Sync to server", "المزامنة إلى الملقم");
        arabicLangHM.put("Back", "عودة ");
        arabicLangHM.put("Select option", "إختيار الخيار");
        arabicLangHM.put("Theme", "موضوع");
        arabicLangHM.put("Select theme", "إختيارالموضوع");
        arabicLangHM.put("Normal", "عادي");
        arabicLangHM.put("Sepia", "بني داكن");
        arabicLangHM.put("Social media share", "مشاركة الوسائط الاجتماعية");
        arabicLangHM.put("Text size", "حجم النص");
        arabicLangHM.put("Text alignment", "محاذاة النص");
        // Language is added twice with the same value. The lowercase key language below is a
        // separate entry because HashMap keys are case-sensitive.
        arabicLangHM.put("Language", "اللغة");
        arabicLangHM.put("Download", "تنزيل");
        arabicLangHM.put("Settings", "إعدادات");
        arabicLangHM.put("Text style", "نمط النص");
        arabicLangHM.put("Night mode", "الوضع الليلي");
        arabicLangHM.put("On", "على");
        arabicLangHM.put("Off", "قبالة");
        arabicLangHM.put("Please wait", "الرجاء الانتظار");
        arabicLangHM.put("Invalid EPUB file", "ملف EPUB غير صالح");
        arabicLangHM.put("Warning", "تحذير ");
        arabicLangHM.put("Information", "معلومات");
        arabicLangHM.put("Alert", "إنذار ");
        arabicLangHM.put("Add bookmark", "إضافة علامة الكتاب");
        arabicLangHM.put("Edit bookmark", "تحرير علامة الكتاب");
        arabicLangHM.put("Bookmark", "علامة الكتاب");
        arabicLangHM.put("Please enter the bookmark name", "الرجاء إدخال اسم علامة الكتاب");
        arabicLangHM.put("Name", "إسم");
        arabicLangHM.put("Already bookmarked", "إشارة مرجعية مستبقا");
        arabicLangHM.put("This bookmark name is already entered this chapter, please enter a different bookmark name", "اسم الإشارة المرجعية هذه بالفعل دخل هذا الفصل، الرجاء إدخال اسم إشارة مرجعية مختلفة");
        arabicLangHM.put("Add note", "إضافة لاحظ");
        arabicLangHM.put("Edit note", "تحرير لاحظ");
        // Notes is put again near the end with a different Arabic value, and that later put
        // replaces this one. The returned map holds only the later translation.
        arabicLangHM.put("Notes", "ملاحظة");
        arabicLangHM.put("Are you sure do you want to delete this note", "هل أنت متأكد من أنك تريد حذف هذه الملاحظة");
        arabicLangHM.put("Please type your notes", "الرجاء اكتب ملاحظاتك");
        arabicLangHM.put("Please type only 5000 words", "الرجاء كتابة الكلمات فقط 5000");
        arabicLangHM.put("Error occured, please try again", "حدث خطأ، الرجاء المحاولة مرة أخرى");
        arabicLangHM.put("Your notes are successfully updated", "يتم تحديث الملاحظات الخاصة بك بنجاح");
        arabicLangHM.put("Delete your added note successfully", "حذف ملاحظتك تم إضافتهم بنجاح");
        arabicLangHM.put("Language", "اللغة");
        arabicLangHM.put("English", "English");
        arabicLangHM.put("Persian", "فارسي");
        arabicLangHM.put("Please select one language", "الرجاء إختيار لغة واحدة");
        arabicLangHM.put("Library view", "المكتبة");
        arabicLangHM.put("Store view", "مخزن");
        arabicLangHM.put("Categories", "فئات");
        arabicLangHM.put("Book details", "بيانات عن الكتاب");
        arabicLangHM.put("Description not available", "الوصف غير متوفر");
        arabicLangHM.put("Select alignment", "إختيار المحاذاة");
        arabicLangHM.put("Default", "افتراضي ");
        arabicLangHM.put("Left", "يسار");
        arabicLangHM.put("Right", "يمين");
        arabicLangHM.put("Center", "أوسط");
        arabicLangHM.put("Select font style", "إختيار نمط الخط");
        arabicLangHM.put("Search", "إبحث");
        arabicLangHM.put("Submit", "قدم");
        arabicLangHM.put("Sync", "مزامنة");
        arabicLangHM.put("Data sync", "مزامنة البيانات");
        arabicLangHM.put("Logout", "تسحيل الخروج");
        arabicLangHM.put("Username", "إسم المستخدم");
        arabicLangHM.put("Password", "كلمة المرور");
        arabicLangHM.put("Close", "إغلاق");
        arabicLangHM.put("Fullscreen", "كامل الشاشة");
        arabicLangHM.put("MyAccount", "حسابي");
        arabicLangHM.put("Book settings", "إعدادات الكتاب");
        arabicLangHM.put("Bookmark list", "قائمة علامة الكتاب");
        arabicLangHM.put("Add note list", "إضافة قائمة الملاحظة");
        arabicLangHM.put("Next page", "الصفحة التالية");
        arabicLangHM.put("Previous page", "الصفحة السابقة");
        arabicLangHM.put("Store", "مخزن");
        arabicLangHM.put("Bookshelf", "رف الكتاب");
        arabicLangHM.put("Import book", "استيراد الكتاب");
        arabicLangHM.put("Remove book", "إزالة الكتاب");
        arabicLangHM.put("Click to read book", "انقر لقراءة الكتاب");
        arabicLangHM.put("Click to delete book", "انقر لحذف الكتاب");
        arabicLangHM.put("Click to start download", "انقر لبدء التحميل");
        arabicLangHM.put("TOC", "محتويات");
        arabicLangHM.put("Already added this book in the library", "تم الإضافة هذا الكتاب في المكتبة من قبل");
        // The value has an embedded newline, so a display that honours line breaks shows this
        // message on two lines even though the key is one line.
        arabicLangHM.put("Server configuration error", "ملقم خطا في تكوين،\nالرجاء الإتصال بالمسؤول");
        // Five embedded newlines split this value into six display lines, while the key stays a
        // short phrase.
        arabicLangHM.put("Unable to connect to the Internet", "غير ممكن الإتصال بالإتنرنيت\nليكتز لا يمكن معالجة طلبك لأن \n الكمبيوتر غير متصل بإنترنت.\n يمكنك محاولة لتشخيص المشكلة بواسطة \n التحقق من اتصال شبكة الاتصال الخاصة بك.");
        arabicLangHM.put("Please enter the correct username and password", "الرجاء إدخال اسم المستخدم  وكلمة المرور الصحيح");
        arabicLangHM.put("No books in your account", "لا توجد كتب في الحساب الخاص بك");
        arabicLangHM.put("Sync operation failed, Please try again", "فشلت عملية المزامنة، الرجاء المحاولة مرة أخرى");
        arabicLangHM.put("Sync operation successfully completed", "بنجاح إكمال عملية المزامنة");
        // This key is put again later with a slightly different value, and the later put replaces
        // this one.
        arabicLangHM.put("It will take some time", "سوف يستغرق بعض الوقت، يرجى الانتظار...");
        arabicLangHM.put("Server disconnected", "الملقم غير متصل");
        arabicLangHM.put("Please download the book", "الرجاء تحميل الكتاب");
        arabicLangHM.put("Currently cannot support PDF format", "حاليا لا يدعم تنسيق PDF");
        arabicLangHM.put("Please enter the username", "الرجاء إدخال اسم المستخدم");
        arabicLangHM.put("Please enter the password", "الرجاء إدخال كلمة المرور");
        arabicLangHM.put("Download in progress", "تنزيل في التقدم ... الرجاء الانتظار ...");
        arabicLangHM.put("Please login to download", "الرجاء تسجيل الدخول لتنزيل");
        arabicLangHM.put("No book found", "لا يوجد كتاب");
        arabicLangHM.put("Please enter the character length above 3", "الرجاء إدخال طول حرف فوق 3 !!!!");
        arabicLangHM.put("Please select any book to data sync", "الرجاء إختيار أي كتاب لمزامنة البيانات");
        arabicLangHM.put("Please try again", "الرجاء  إعادة المحاولة");
        arabicLangHM.put("Invalid file", "الملف غير صالح");
        arabicLangHM.put("Connection timeout", "مهلة الاتصال، الرجاء المحاولة مرة أخرى");
        arabicLangHM.put("It will take some time", "سوف يستغرق بعض الوقت، الرجاء الانتظار...");
        arabicLangHM.put("Download failed", "فشل تنزيل");
        arabicLangHM.put("File not found", "لا يوجد ملف");
        // The English key differs from the plain Please wait key above, so the two lookups return
        // different Arabic strings. This value ends with dots and the other does not.
        arabicLangHM.put("Please wait banner", "الرجاء الانتظار...");
        arabicLangHM.put("Loading from server, Please wait banner", "تحميل من الملقم، الرجاء الانتظار...");
        arabicLangHM.put("Please select bookmark from the list", "الرجاء إختيار علامة الكتاب من قائمة");
        arabicLangHM.put("Already bookmarked this page", "تم الإضافة علامة الكتاب هذه الصفحة من قبل");
        arabicLangHM.put("You have successfully logged out", "قمت بنجاح بتسجيل الخروج");
        arabicLangHM.put("The bookmark list is empty", "قائمة علامة الكتاب فارغة");
        arabicLangHM.put("Please select a bookmark from the list", "الرجاء إختيار علامة الكتاب من قائمة");
        arabicLangHM.put("Are you sure do you want to delete this bookmark", "هل أنت متأكد من أنك تريد حذف علامة الكتاب هذه؟");
        arabicLangHM.put("Please remove the ' symbol", "الرجاء إزالة ' رمز");
        arabicLangHM.put("Please contact your administrator", "الرجاء الإتصال بالمسؤول");
        arabicLangHM.put("You have successfully logged in", "قمت بنجاح بتسجيل الدخول");
        arabicLangHM.put("Are you sure wants to delete the book(s)?", "هل أنت متأكد من يريد حذف الكتاب(ج)؟");
        // The key is a short label, not the English sentence. Callers must pass this label to get
        // the long Arabic prompt, which uses two newlines to leave a blank line before its
        // question.
        arabicLangHM.put("Signout out msg", "سيتم حذف جميع الكتب تحميلها والبيانات ذات الصلة بمجرد تسجيل الخروج القارئ Readwell\n\nهل ترغب في تسجيل الخروج؟");
        arabicLangHM.put("Logout out msg", "هل ترغب في الاستمرار خروج؟");
        arabicLangHM.put("Data sync completed", "مزامنة البيانات التي أنجزت");
        arabicLangHM.put("Data sync failed", "مزامنة البيانات التي فشلت");
        arabicLangHM.put("Do you want to Data sync from server ?", "هل تريد مزامنة البيانات من الخادم؟");
        arabicLangHM.put("Do you want to Data sync to server ?", "هل تريد مزامنة البيانات إلى الخادم؟");
        arabicLangHM.put("Sign in", "تسجيل الدخول");
        arabicLangHM.put("Create an account", "إنشاء حساب");
        arabicLangHM.put("Register", "تسجيل");
        arabicLangHM.put("Confirm password", "كلمة المرور تأكد");
        arabicLangHM.put("Please enter confirm password", "الرجاء إدخال كلمة المرور تأكيد");
        arabicLangHM.put("Entered passwords don't match. Try again!", "لا تتطابق كلمات المرور المدخلة. حاول مرة أخرى!");
        arabicLangHM.put("Registration failed", "فشل التسجيل");
        // Go is put again below with a different value, so the returned map holds the later
        // translation, not this one.
        arabicLangHM.put("Go", "الذهاب");
        // Goto is also put a second time below with a different spelling of the value, and the
        // later put replaces this one.
        arabicLangHM.put("Goto", "إذهب الى");
        arabicLangHM.put("Your account has been successfully created", "تم إنشاء حسابك بنجاح");
        arabicLangHM.put("Recent books", "كتب مؤخرا");
        arabicLangHM.put("Sample", "عينة");
        arabicLangHM.put("This device has not been registered in your account. Do you want to sync the device in your account?", "هذا الجهاز غير مسجل في حسابك. هل تريد مزامنة الجهاز في حسابك؟");
        // The key is built by concatenating CommonValues.appName at the time this runs. A caller
        // must build the same string with the same appName value, or the lookup returns null. The
        // Arabic value does not use appName.
        arabicLangHM.put("This device has exceed the download limit, Please contact " + CommonValues.appName + " administrator", "هذا الجهاز قد تتجاوز حد التحميل، الرجاء الاتصال ليكتز المسؤول");
        arabicLangHM.put("Do you want to sync server data to device?", "هل تريد مزامنة البيانات من الخادم إلى الجهاز؟");
        arabicLangHM.put("Do you want to sync device data to server?", "هل تريد مزامنة بيانات الجهاز إلى خادم؟");
        arabicLangHM.put("Please select Add Note from the list", "الرجاء إختيار إضافة الملاحظات من القائمة");
        // Added again below with an identical value, so the later put changes nothing. The same
        // holds for Page No on the next line.
        arabicLangHM.put("Please enter valid page number", "الرجاء إدخال رقم الصفحة صالح");
        arabicLangHM.put("Page No", "رقم الصفحة");
        // Library_view and Library view on an earlier line are two distinct keys because of the
        // underscore, and they map to different Arabic strings.
        arabicLangHM.put("Library_view", "مكتبة");
        arabicLangHM.put("my_account", "حسابي");
        arabicLangHM.put("add_books", "إضافة الكتب");
        arabicLangHM.put("sort_by", "فرز حسب");
        arabicLangHM.put("file_type", "نوع الملف ");
        // Lowercase language is a separate key from Language. Both map to the same Arabic word, so
        // either spelling finds a value.
        arabicLangHM.put("language", "اللغة");
        arabicLangHM.put("help", "مساعدة");
        // This later put replaces the earlier Go entry, so lookups for Go return this value.
        arabicLangHM.put("Go", "ذهاب");
        // This later put replaces the earlier Goto entry, so lookups for Goto return this value.
        arabicLangHM.put("Goto", "إذهب إلى");
        arabicLangHM.put("All Books", "جميع الكتب");
        arabicLangHM.put("Local", "محلية");
        arabicLangHM.put("Cloud", "سحابة");
        arabicLangHM.put("Title", "عنوان");
        arabicLangHM.put("Author", "مؤلف");
        arabicLangHM.put("Recently Read", "قرأت مؤخرا");
        arabicLangHM.put("All", "جميع");
        arabicLangHM.put("PDF", "PDF");
        arabicLangHM.put("EPUB", "EPUB");
        arabicLangHM.put("Arabic", "العربية");
        arabicLangHM.put("Font Size", "حجم الخط");
        arabicLangHM.put("Font Style", "نمط الخط");
        arabicLangHM.put("Share", "حصة");
        arabicLangHM.put("RTL", "RTL");
        arabicLangHM.put("Please enter valid page number", "الرجاء إدخال رقم الصفحة صالح");
        arabicLangHM.put("Page No", "رقم الصفحة");
        arabicLangHM.put("Book deleted", "كتاب حذف بنجاح!");
        arabicLangHM.put("Successfully synchronized", "مزامنة البيانات بنجاح!");
        arabicLangHM.put("Addnote Inserted", "ملاحظات تمت إضافتها بنجاح!");
        arabicLangHM.put("No matching", "لا توجد كلمات مطابقة!");
        // Lowercase select differs from the earlier Select font style key in case and in the word
        // Style, so this is its own entry with its own message.
        arabicLangHM.put("select font Style", "الرجاء اختيار أي نمط الخط!");
        arabicLangHM.put("Clear", "واضح");
        arabicLangHM.put("zoom", "زوم");
        arabicLangHM.put("Books", "كتاب (ج)");
        arabicLangHM.put("Please enter searching words", "الرجاء إدخال كلمات البحث");
        arabicLangHM.put("View", "عرض");
        arabicLangHM.put("Are you sure do you want to cancel the previous download ?", "هل أنت متأكد هل تريد إلغاء التنزيل السابقة؟");
        // The value starts with a space, and that space is part of the returned string. Text a
        // caller puts in front of it stays separated without the caller adding a space. The next
        // two entries keep the same leading space.
        arabicLangHM.put("Pages left", " الصفحات التي تركت في هذا الفصل");
        arabicLangHM.put("Page left", " الصفحة التي تركت في هذا الفصل");
        arabicLangHM.put("Lastpage", " الصفحة الأخيرة في هذا الفصل");
        // The value has a space on both sides, so joining two numbers around it, as in 3 + value +
        // 10, gives properly spaced text with no extra spaces from the caller.
        arabicLangHM.put("Of", " من ");
        arabicLangHM.put("version", "حول");
        // The value ends with a colon and a space, so anything appended after it is already
        // separated from the label.
        arabicLangHM.put("Last sync", "تاريخ آخر مزامنة : ");
        arabicLangHM.put("Sync setting", "تزامن الشرح");
        // The key ends with a trailing space, so a lookup without that space finds nothing and
        // returns null.
        arabicLangHM.put("Back to page ", "العودة إلى الصفحة");
        arabicLangHM.put("It's the First Page", "فمن الصفحة الأولى");
        arabicLangHM.put("It's the Last Page", "فمن الصفحة الأخيرة");
        arabicLangHM.put("Are you sure do you want to cancel the this download ?", "هل أنت متأكد أنك تريد إلغاء هذا التنزيل؟");
        arabicLangHM.put("Today", "اليوم");
        arabicLangHM.put("Yesterday", "أمس");
        arabicLangHM.put("pdf_Rendering", "حاليا، قراءة الكتاب PDF غير قابلة للتطبيق لنظام التشغيل Mac OS");
        arabicLangHM.put("pageFlipType", "الصفحة مشاهدة");
        arabicLangHM.put("Single", "صفحة واحدة");
        arabicLangHM.put("Double", "صفحة مزدوجة");
        arabicLangHM.put("View Note", "عرض ملاحظة");
        arabicLangHM.put("underline", "رسم خطا");
        arabicLangHM.put("Remove underline", "إزالة التسطير");
        // This second put of Notes replaces the value added earlier. Lookups for Notes return this
        // plural form.
        arabicLangHM.put("Notes", "الملاحظات");
        arabicLangHM.put("Bookmarks", "الإشارات المرجعية");
        arabicLangHM.put("your access has been restricted for this system", "تم تقييد وصولك لهذا النظام");
        arabicLangHM.put("You Java Runtime version is not up-to-date", "الإصدار الخاص بك وقت التشغيل جافا ليس ما يصل إلى التاريخ.\n\nيرجى تحديث إلى الإصدار الأحدث المتاحة للمضي قدما باستخدام Readwell PC قارئ.\n\nالاستمرار في تحميل؟");
        arabicLangHM.put("Windows XP is not fully supported", "غير معتمد WIN XP بالكامل");
        arabicLangHM.put("Compatible from Windows 7 & above", "متوافق من ويندوز 7 وأعلاه");
        arabicLangHM.put("Invalid Date", "غير صالحة التسجيل");
        arabicLangHM.put("Windows XP is not fully compatible with Prirator Reader", "ويندوز إكس بي غير متوافق تماما مع Readwell قارئ");
        arabicLangHM.put("Signout", "تسجيل الخروج");
        arabicLangHM.put("Database tampered, please redownload your purchased books", "قاعدة بيانات العبث، الرجاء إعادة تحميل الكتب التي تم شراؤها");
        arabicLangHM.put("Added successfully", "وأضاف بنجاح");
        arabicLangHM.put("Do you want to exit app ?", "هل تريد إنهاء التطبيق؟");
        arabicLangHM.put("Press ESC key to exit app", "اضغط على مفتاح ESC للخروج التطبيق");
        // The caller receives the filled map directly. The duplicate keys have already collapsed,
        // so the map has fewer entries than there are put calls above.
        return arabicLangHM;
    }
}
