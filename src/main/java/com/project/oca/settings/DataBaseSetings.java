/*
 * Holds the String constants that name an SQLite database file and the tables and columns inside
 * it. Interface fields are implicitly public static final, so any code that builds SQL can
 * reference these names and stay consistent with the stored schema.
 */
package com.project.oca.settings;

public interface DataBaseSetings {

    String DATABASE_NAME = "oca_databases.sqlite";

    String ZSUBSISTENCE = "ZSUBSISTENCE";

    /**
     * The Z-prefixed constants resolve to generic names col_1 through col_10, so the stored column
     * name never matches the Java constant name.
     */
    String Z_PK = "col_1";
    String Z_ENT = "col_2";
    String Z_OPT = "col_3";
    String ZSAID = "col_4";
    String ZUSER = "col_5";
    String ZHOTEL = "col_6";
    String ZOVERNIGHT = "col_7";
    String ZCITY =  "col_8";
    String ZCOUNTRY = "col_9";
    String ZRATE = "col_10";


    String TABLE_EXPENSE = "oca_expense";
    String TABLE_EXPENSE_KEY_EXPENSE_ID = "expense_id";
    /**
     * Every table here uses the same user_id column name, so the column is written identically
     * wherever it appears.
     */
    String TABLE_EXPENSE_KEY_USER_ID = "user_id";
    String TABLE_EXPENSE_KEY_EXPENSE_DATE = "expense_date";
    String TABLE_EXPENSE_KEY_EXPENSE_AMOUNT = "expense_amount";
    String TABLE_EXPENSE_KEY_EXPENSE_CATEGORY = "expense_category";
    String TABLE_EXPENSE_KEY_EXPENSE_DESCRIPTION = "expense_description";
    String TABLE_EXPENSE_KEY_EXPENSE_IMAGE = "expense_image";
    String TABLE_EXPENSE_KEY_EXPENSE_CURRRENCY = "expense_currency";
    String TABLE_EXPENSE_KEY_EXPENSE_REMARKS = "expense_remarks";

    String TABLE_DOCUMENTS = "oca_documents";
    String TABLE_DOCUMENTS_KEY_DOCUMENTS_ID = "documents_id";
    String TABLE_DOCUMENTS_KEY_USER_ID = "user_id";

    String TABLE_DOCUMENTS_KEY_DOCUMENTS_NAME = "name";
    String TABLE_DOCUMENTS_KEY_DOCUMENTS_IMAGE = "image";

    /**
     * The value is oca_contacts, not a table named after comments.
     */
    String TABLE_COMMENTS = "oca_contacts";
    String TABLE_COMMENTS_KEY_CONTACT_ID = "contact_id";
    String TABLE_COMMENTS_KEY_USER_ID = "user_id";
    String TABLE_COMMENTS_KEY_NAME = "name";
    String TABLE_COMMENTS_KEY_EMAIL = "email";
    String TABLE_COMMENTS_KEY_COMMENTS = "comments";

    String TABLE_SETTINGS = "oca_settings";
    String TABLE_SETTINGS_KEY_SETTING_ID = "settings_id";
    String TABLE_SETTINGS_KEY_USER_ID = "user_id";
    String TABLE_SETTINGS_KEY_CURRENCY = "currency";
    String TABLE_SETTINGS_KEY_ENGINE = "engine";

}
