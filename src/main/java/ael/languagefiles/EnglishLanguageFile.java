/*
 * Builds the English set of interface strings as a key-to-text map that is filled and returned in
 * one call. Each put stores a lookup key with the English text that goes with it, and the keys are
 * grouped by screen or feature under short comments. Some keys are the English text itself, while
 * others are short identifiers such as "TOC" or "my_account" whose text differs. One entry is
 * built from a shared application-name value when the map is filled. Nothing is kept between
 * calls.
 */
package ael.languagefiles;

import ael.security.datasource.CommonValues;

import java.util.HashMap;

/**
 * Holds no fields, so an instance carries no state and can be created wherever the English strings
 * are needed.
 */
public class EnglishLanguageFile {
        /**
         * Each call creates and fills a new HashMap, so every caller gets its own map and changes
         * to one map do not reach another. Keys are matched exactly by HashMap, including case and
         * spaces, and a key that was never put gives null from get. When the same key is put twice
         * below, the later put replaces the earlier value, so the text returned is the one from
         * the last put in this method.
         */
        public HashMap<String, String> getLanguageFile() {

            // The map is local and filled in the order of the puts below; that order matters only
            // where a key repeats.
            HashMap<String, String> engLangHM = new HashMap<>();

            //Common
            engLangHM.put("Importing books", "Importing books");
            engLangHM.put("Autoplay","Autoplay");
            // The key and the text differ in their name and contact details, so code that looks up
            // this message must use the key string exactly as written here, not the text it
            // returns.
            engLangHM.put("Book unavailable, Please contact Prirator Support (support@prirator.com)","Book unavailable, Please contact Readwell Support (support@readwell.example)");
            engLangHM.put("Exit", "Exit");
            engLangHM.put("Reset", "Reset");
            // Keys are case-sensitive, so "No books Added" and any other capitalisation count as
            // different keys.
            engLangHM.put("No books Added", "No books Added");
            engLangHM.put("Error", "Error");
            engLangHM.put("Ok", "Ok");
            engLangHM.put("Yes", "Yes");
            engLangHM.put("No", "No");
            engLangHM.put("Add", "Add");
            engLangHM.put("Edit","Edit");
            engLangHM.put("Open", "Open");
            engLangHM.put("Update", "Update");
            engLangHM.put("Select", "Select");
            engLangHM.put("Delete", "Delete");
            engLangHM.put("Cancel", "Cancel");
            engLangHM.put("Read", "Read");
            engLangHM.put("Download", "Download");
            engLangHM.put("Downloading..", "Downloading..");
            engLangHM.put("Apply", "Apply");
            engLangHM.put("Sync from server", "Sync from server");
            engLangHM.put("Sync to server", "Sync to server");
            engLangHM.put("Back", "Back");
            engLangHM.put("Select option", "Select option");
            engLangHM.put("Theme", "Theme");
            engLangHM.put("Select theme", "Select theme");
            engLangHM.put("Normal", "Normal");
            engLangHM.put("Sepia", "Sepia");
            engLangHM.put("Social media share", "Social media share");
            engLangHM.put("Text size", "Text size");
            // The key uses a lowercase "alignment" but the text uses "Alignment"; a lookup with
            // the capitalised form would find no entry.
            engLangHM.put("Text alignment", "Text Alignment");
            engLangHM.put("Language", "Language");
            // Repeats the "Download" key from the Common group with the same text, so the map
            // still holds one entry and its value does not change.
            engLangHM.put("Download", "Download");
            engLangHM.put("Settings", "Settings");
            engLangHM.put("Text style", "Text style");
            engLangHM.put("Night mode", "Night mode");
            engLangHM.put("On", "On");
            engLangHM.put("Off", "Off");
            // Differs from the "Please wait banner" key further down, which returns the same words
            // followed by an ellipsis; the two keys are separate entries.
            engLangHM.put("Please wait", "Please wait");
            engLangHM.put("Invalid EPUB file", "Invalid EPUB file");
            engLangHM.put("Warning", "Warning");
            engLangHM.put("Information", "Information");
            engLangHM.put("Alert", "Alert");

            //Bookmark
            engLangHM.put("Add bookmark", "Add bookmark");
            engLangHM.put("Edit bookmark", "Edit bookmark");
            engLangHM.put("Bookmark", "Bookmark");
            engLangHM.put("Please enter the bookmark name", "Please enter the bookmark name");
            engLangHM.put("Name", "Name");
            engLangHM.put("Already bookmarked", "Already bookmarked");
            engLangHM.put("This bookmark name is already entered this chapter, please enter a different bookmark name", "This bookmark name is already entered this chapter, please enter a different bookmark name");

            //Add note
            engLangHM.put("Add note", "Note");
            engLangHM.put("Edit note", "Edit note");
            engLangHM.put("Notes", "Notes");
            engLangHM.put("Are you sure do you want to delete this note", "Are you sure do you want to delete this note");
            engLangHM.put("Please type your notes", "Please type your notes");
            engLangHM.put("Please type only 5000 words", "Please type only 5000 words");
            engLangHM.put("Error occured, please try again", "Error occured, please try again");
            engLangHM.put("Your notes are successfully updated", "Your notes are successfully updated");
            engLangHM.put("Delete your added note successfully", "Delete your added note successfully");

            //Language
            engLangHM.put("Language", "Language");
            engLangHM.put("English", "English");
            engLangHM.put("Persian", "Persian");
            engLangHM.put("Please select one language", "Please select one language");

            //Store
            engLangHM.put("Library_view", "Library");
            engLangHM.put("Store view", "Store");
            engLangHM.put("Categories", "Categories");
            engLangHM.put("Book details", "Book details");
            engLangHM.put("Description not available", "Description not available");

            //TXT settings
            engLangHM.put("Select alignment", "Select alignment");
            engLangHM.put("Default", "Default");
            engLangHM.put("Left", "Left");
            engLangHM.put("Right", "Right");
            engLangHM.put("Center", "Center");
            engLangHM.put("Select font style", "Select font style");

            engLangHM.put("Search","Search");
            engLangHM.put("Submit","Submit");
            engLangHM.put("Sync","Sync");
            engLangHM.put("Data sync", "Data sync");
            engLangHM.put("Logout", "Logout");
            engLangHM.put("Username", "Username");
            engLangHM.put("Password", "Password");
            engLangHM.put("Close", "Close");
            engLangHM.put("Fullscreen", "Fullscreen");
            // "MyAccount" returns "My account", while the separate "my_account" key later returns
            // "My Account" with a capital A, so the text shown depends on which key the caller
            // uses.
            engLangHM.put("MyAccount", "My account");
            engLangHM.put("Book settings", "Book settings");
            engLangHM.put("Bookmark list", "Bookmark list");
            engLangHM.put("Add note list", "Add note list");
            engLangHM.put("Next page", "Next page");
            engLangHM.put("Previous page", "Previous page");
            engLangHM.put("Store", "Store");
            engLangHM.put("Bookshelf", "Bookshelf");
            engLangHM.put("Import book", "Import book");
            engLangHM.put("Remove book", "Remove book");
            engLangHM.put("Click to read book", "Click to read book");
            engLangHM.put("Click to delete book", "Click to delete book");
            engLangHM.put("Click to start download", "Click to start download");
            // An identifier key whose text, "Contents", is different from the key.
            engLangHM.put("TOC", "Contents");

            engLangHM.put("Already added this book in the library", "Already added this book in the library");


            // The text holds a "\n", so it breaks onto two lines wherever line breaks are
            // honoured, while the key stays on one line.
            engLangHM.put("Server configuration error", "Server Configuration error,\nPlease contact your administrator");
            // The value is joined at compile time from three literals. Each piece after the first
            // starts with a space and then "\n", so the text keeps its line breaks with a trailing
            // space before each one.
            engLangHM.put("Unable to connect to the Internet", "Unable to connect to the Internet\nReadwell can't process your request because"
                    + " \nyour computer isn't connected to the internet.\nYou can try to diagnose the problem by"
                    + " \nchecking your network connection.");
            // The call is split over two lines for width only; it is an ordinary put like the
            // rest.
            engLangHM
                    .put("Please enter the correct username and password", "Please enter the correct username and password");
            engLangHM.put("No books in your account", "No books in your account");
            engLangHM.put("Sync operation failed, Please try again", "Sync operation failed, Please try again");
            engLangHM.put("Sync operation successfully completed", "Sync operation successfully completed");
            // This key is put again further down with slightly different spacing, and because that
            // later put runs after this one, its text is the one stored once the method returns.
            engLangHM.put("It will take some time", "It will take some time, Please wait...");
            engLangHM.put("Server disconnected", "Server disconnected");
            engLangHM.put("Please download the book", "Please download the book");
            engLangHM.put("Currently cannot support PDF format", "Currently cannot support PDF format");
            engLangHM.put("Please enter the username", "Please enter the username");
            engLangHM.put("Please enter the password", "Please enter the password");
            engLangHM.put("Download in progress", "Download in progress... Please wait...");
            engLangHM.put("Please login to download", "Please login to download");
            engLangHM.put("No book found", "No book found");
            // The key omits the trailing exclamation marks that the text carries, so lookups must
            // use the shorter key.
            engLangHM.put("Please enter the character length above 3", "Please enter the character length above 3 !!!!");
            engLangHM.put("Please select any book to data sync", "Please select any book to data sync");
            engLangHM.put("Please try again", "Please try again");
            engLangHM.put("Invalid file", "Invalid file");
            engLangHM.put("Connection timeout", "Connection timeout, Please try again");
            // Replaces the value stored for the same key earlier in the method. The map keeps this
            // text, with no space after the comma.
            engLangHM.put("It will take some time", "It will take some time,Please wait...");
            engLangHM.put("Download failed", "Download failed");
            engLangHM.put("File not found", "File not found");
            // Has its own key, separate from "Please wait", so callers can choose the text with or
            // without the ellipsis.
            engLangHM.put("Please wait banner", "Please wait...");
            engLangHM.put("Loading from server, Please wait banner", "Loading from server, Please wait...");
            engLangHM.put("Please select bookmark from the list", "Please select bookmark from the list");
            engLangHM.put("Please enter searching words", "Please enter searching words");
            // The key has "Add Note" in capitals but the text uses lowercase "add note"; only the
            // key's exact form finds the entry.
            engLangHM.put("Please select Add Note from the list", "Please select add note from the list");

            engLangHM.put("Already bookmarked this page", "Already bookmarked this page");
            engLangHM.put("You have successfully logged out", "You have successfully Logged out");

            engLangHM.put("The bookmark list is empty", "The bookmark list is empty");
            engLangHM.put("Please select a bookmark from the list", "Please select a bookmark from the list");
            engLangHM.put("Are you sure do you want to delete this bookmark", "Are you sure do you want to delete this bookmark ?");

            // The single quote needs no escape inside a Java string literal, so both key and text
            // contain it as it appears.
            engLangHM.put("Please remove the ' symbol", "Please remove the ' symbol");
            engLangHM.put("Please contact your administrator", "Please contact your administrator");
            engLangHM.put("You have successfully logged in", "You have successfully logged in");

            engLangHM.put("Are you sure wants to delete the book(s)?", "Are you sure wants to delete the book(s)?");
            // Holds "\n\n", which leaves an empty line between the two sentences of the message.
            engLangHM.put("Signout out msg",
                    "All the downloaded books and related data will be deleted once you Signout Readwell reader\n\n Do you wish to continue Sign out?");
            // The text starts with two spaces, and they are kept as part of the stored value.
            engLangHM.put("Logout out msg", "  Do you wish to Log out?");

            engLangHM.put("Data sync completed", "Data sync completed");
            engLangHM.put("Data sync failed", "Data sync failed");

            engLangHM.put("Do you want to Data sync from server ?", "Do you want to Data sync from server ?");
            engLangHM.put("Do you want to Data sync to server ?", "Do you want to Data sync to server ?");

            engLangHM.put("Sign in", "Sign in");
            engLangHM.put("Create an account", "Create an account");
            engLangHM.put("Register", "Register");
            engLangHM.put("Confirm password", "Confirm password");
            engLangHM.put("Please enter confirm password", "Please enter confirm password");
            engLangHM.put("Entered passwords don't match. Try again!", "Entered passwords don't match. Try again!");
            engLangHM.put("Registration failed", "Registration failed");
            engLangHM.put("Your account has been successfully created", "Your account has been successfully created");

            engLangHM.put("Recent books", "Recent books");

            engLangHM.put("Sample", "Sample");

            // The key and the text are the same long sentence; any change to the key here must be
            // matched by the code that looks it up.
            engLangHM.put( "This device has not been registered in your account. Do you want to sync the device in your account?","This device has not been registered in your account. Do you want to sync the device in your account?");

            // The application name is read from CommonValues each time this method runs and joined
            // into the text, so the stored message follows whatever that value holds at that
            // moment. The key itself is fixed and keeps its own wording.
            engLangHM.put( "This device has exceed the download limit, Please contact lektz administrator","This device has exceed the download limit, Please contact "+CommonValues.appName+ " administrator");
            engLangHM.put( "Do you want to sync server data to device?","Do you want to sync server data to device?");
            engLangHM.put( "Do you want to sync device data to server?","Do you want to sync device data to server?");
            // This group uses lowercase snake-case identifiers as keys, and each returns
            // title-case text.
            engLangHM.put( "my_account","My Account");
            engLangHM.put( "add_books","Add Books");
            engLangHM.put( "sort_by","Sort By");
            engLangHM.put( "file_type","File Type");
            // "language" in lowercase is a different key from "Language" above, so the map holds
            // both entries.
            engLangHM.put( "language","Language");
            engLangHM.put( "help","Help");
            engLangHM.put("Go","Go");
            engLangHM.put("Goto","Goto");
            engLangHM.put("All Books","All Books");
            engLangHM.put("Local","Local");
            engLangHM.put("Cloud","Cloud");
            engLangHM.put("Title","Title");
            engLangHM.put("Author","Author");
            engLangHM.put("Recently Read","Recently Read");
            engLangHM.put("All","All");
            engLangHM.put("PDF","PDF");
            engLangHM.put("EPUB","EPUB");
            engLangHM.put("Arabic","Arabic");
            engLangHM.put("Font Size","Font Size");
            engLangHM.put("Font Style","Font Style");
            engLangHM.put("Share","Share");
            engLangHM.put("RTL","RTL");
            engLangHM.put("Please enter valid page number","Please enter valid page number");
            engLangHM.put("Page No","Page No");
            engLangHM.put("Book deleted","Book Successfully Deleted!");
            engLangHM.put("Successfully synchronized","Data successfully synchronized!");
            engLangHM.put("Addnote Inserted","Notes successfully added!");
            engLangHM.put("No matching","No matching words!");
            engLangHM.put("select font Style","Please select any font style!");
            engLangHM.put("Clear","Clear");
            engLangHM.put("zoom","Zoom");
            engLangHM.put("Books","Book(s)");
            engLangHM.put("View","View");
            engLangHM.put("Section","Section");
            // The text ends with a space that the key does not have, and the space is returned as
            // part of the value.
            engLangHM.put("Page","Page ");
            engLangHM.put("Loading","Loading...");
            engLangHM.put("Are you sure do you want to cancel the previous download ?","Are you sure do you want to cancel All downloads ?");
            // The text starts with a space. "Pages left", "Page left" and "Lastpage" are three
            // separate keys, one per wording.
            engLangHM.put("Pages left"," Pages left in this chapter");
            engLangHM.put("Page left"," Page left in this chapter");
            engLangHM.put("Lastpage"," Last page in this chapter");
            // The text has a space on both sides of "Of".
            engLangHM.put("Of"," Of ");
            engLangHM.put("version","About");
            // The text ends with a colon and a space.
            engLangHM.put("Last sync","Last synced : ");
            engLangHM.put("Sync setting","Sync Annotation");
            // The key itself ends with a space, so a lookup without that trailing space finds no
            // entry.
            engLangHM.put("Back to page ","Back to page ");
            engLangHM.put("It's the First Page","It's the First Page");
            engLangHM.put("It's the Last Page","It's the Last Page");
            // The key contains "the this" while the text reads "this"; lookups must use the key
            // spelling as it is written here.
            engLangHM.put("Are you sure do you want to cancel the this download ?","Are you sure do you want to cancel this download ?");
            engLangHM.put("Today","Today");
            engLangHM.put("Yesterday","Yesterday");
            engLangHM.put("Are you sure do you want to delete this highlight","Are you sure do you want to delete this highlight ?");
            engLangHM.put("Please select highlight from the list","Please select highlight from the list");
            engLangHM.put("Highlight","Highlight");
            engLangHM.put("AddNote","AddNote");
            engLangHM.put("Remove Notes","Remove Notes");
            engLangHM.put("View Note","View Note");
            engLangHM.put("Remove Highlight","Remove Highlight");
            // The key "pdf_Rendering" is an identifier, and its text is a full sentence about PDF
            // reading on Mac OS.
            engLangHM.put("pdf_Rendering", "Currently, PDF book reading is not applicable for Mac OS");
            engLangHM.put("pageFlipType", "Page View");
            engLangHM.put("Single", "Single page");
            engLangHM.put("Double", "Double page");
            engLangHM.put("underline","Underline");
            engLangHM.put("Remove underline","Remove underline");
            // "Notes" was already put in the Add note group with the same text, so the map keeps a
            // single entry.
            engLangHM.put("Notes","Notes");
            engLangHM.put("Bookmarks","Bookmarks");
            engLangHM.put("your access has been restricted for this system","your access has been restricted for this system");
            // The key begins "You Java" while the text begins "Your Java", and the "\n\n" pairs
            // leave an empty line between the parts of the text.
            engLangHM.put("You Java Runtime version is not up-to-date","Your Java Runtime version is not up-to-date.\n\nKindly update to the latest available version to proceed using Readwell PC Reader.\n\nProceed to download?");
            engLangHM.put("Windows XP is not fully supported","WIN XP is not fully supported");
            engLangHM.put("Compatible from Windows 7 & above","Compatible from Windows 7 & above");
            engLangHM.put("Invalid Date","Invalid Date");
            // The key and the text name the reader differently, so callers have to use this exact
            // key to get this message.
            engLangHM.put("Windows XP is not fully compatible with Prirator Reader","Windows XP is not fully compatible with Readwell Reader");
            engLangHM.put("Signout","Sign Out");
            // The text spells "re download" as two words, unlike the key, which has "redownload".
            engLangHM.put("Database tampered, please redownload your purchased books","Database tampered, please re download your purchased books");
            engLangHM.put("Added successfully","Added successfully");
            engLangHM.put("Do you want to exit app ?","Do you want to exit app ?");
            engLangHM.put("Press ESC key to exit app","Press ESC key to exit app");

            // Returns the filled map to the caller. Later puts and removes on it change only this
            // copy, and the next call builds a new map.
            return engLangHM;
    }
}
