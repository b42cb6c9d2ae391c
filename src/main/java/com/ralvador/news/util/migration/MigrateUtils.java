/*
 * Builds and tears down the app's local SQLite schema of 22 tables, covering news and banners,
 * tabs, rankings, users and relationships, forum posts, search history, emoji packs, shopping
 * cart, addresses and templates. createAllTables issues one CREATE TABLE IF NOT EXISTS per table,
 * and dropAllTables issues one DROP TABLE IF EXISTS for the same 22 names in the same order, so
 * dropping and then creating leaves every table empty with the current column layout. Both methods
 * are static and keep no state of their own. The only shared state they touch is
 * AppContentProvider.errorLog, where each appends a message if a statement throws.
 */
package com.ralvador.news.util.migration;

import android.database.sqlite.SQLiteDatabase;

import com.ralvador.news.db.AppContentProvider;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * The class has only static methods and no fields, so it is never instantiated for its work. The
 * annotation comes from the same instrumentation package whose NBSSQLiteInstrumentation.execSQL
 * runs every statement below.
 */
@NBSInstrumented
public class MigrateUtils {

    /**
     * 创建所有的表
     * @param db
     */
    public static void createAllTables(SQLiteDatabase db){
        // One try wraps all 22 statements, so they run strictly in order and the first one that
        // throws skips every table after it. For example, a failure on rankings leaves newsids
        // through feed_template uncreated. The exception is not rethrown, so the caller cannot
        // tell from the return that anything went wrong. Because every statement uses IF NOT
        // EXISTS, calling this on a database that already has a table leaves that table's existing
        // columns and rows untouched, even if its layout differs from the one written here.
        try {
            // db is declared as SQLiteDatabase, so for any non-null db this test is false and the
            // else branch hands the statement to NBSSQLiteInstrumentation.execSQL. Only a null db
            // takes the first branch, where db.execSQL throws a NullPointerException that the
            // catch below records. Every pair in both methods follows this same pattern.
            if (!(db instanceof SQLiteDatabase)) {
                // news uses a composite key of _id and type, so the same _id may be stored once
                // per type. For example, rows (5, 1) and (5, 2) can coexist, but a second (5, 1)
                // conflicts.
                db.execSQL("CREATE TABLE IF NOT EXISTS news(_id INTEGER,title TEXT,description TEXT,label TEXT,share TEXT,thumb TEXT,url TEXT,url1 TEXT,api TEXT,published_at TEXT,prev TEXT,next TEXT,super_label TEXT,comments_total INTEGER,type INTEGER,min INTEGER,max INTEGER,timestamp INTEGER,redirect INTEGER,top INTEGER,channel INTEGER, extend TEXT, topic TEXT, cover TEXT,album TEXT, label_color TEXT,  TEXT, PRIMARY KEY(_id , type)); ");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TABLE IF NOT EXISTS news(_id INTEGER,title TEXT,description TEXT,label TEXT,share TEXT,thumb TEXT,url TEXT,url1 TEXT,api TEXT,published_at TEXT,prev TEXT,next TEXT,super_label TEXT,comments_total INTEGER,type INTEGER,min INTEGER,max INTEGER,timestamp INTEGER,redirect INTEGER,top INTEGER,channel INTEGER, extend TEXT, topic TEXT, cover TEXT,album TEXT, label_color TEXT,  TEXT, PRIMARY KEY(_id , type)); ");
            }
            if (!(db instanceof SQLiteDatabase)) {
                // Declaring _id as INTEGER PRIMARY KEY on the column makes it SQLite's rowid
                // alias, so an insert that leaves _id null gets the next rowid assigned
                // automatically.
                db.execSQL("CREATE TABLE IF NOT EXISTS tabs(_id INTEGER  PRIMARY KEY,label TEXT,api TEXT,type TEXT,ind INTEGER,rcmd INTEGER ,sicon TEXT,sipos INTEGER,ntime TEXT,siwidth INTEGER,siheight INTEGER ,indexmatchurl TEXT);");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TABLE IF NOT EXISTS tabs(_id INTEGER  PRIMARY KEY,label TEXT,api TEXT,type TEXT,ind INTEGER,rcmd INTEGER ,sicon TEXT,sipos INTEGER,ntime TEXT,siwidth INTEGER,siheight INTEGER ,indexmatchurl TEXT);");
            }
            if (!(db instanceof SQLiteDatabase)) {
                // banners repeats most of the news columns, with url1 placed last and without the
                // extra columns news has from extend onward. It keeps the same (_id, type)
                // composite key, so a banner id can repeat across types.
                db.execSQL("CREATE TABLE IF NOT EXISTS banners(_id INTEGER,title TEXT,description TEXT,label TEXT,share TEXT,thumb TEXT,url TEXT,api TEXT,published_at TEXT,prev TEXT,next TEXT,super_label TEXT,comments_total INTEGER,type INTEGER,min INTEGER,max INTEGER,timestamp INTEGER,redirect INTEGER,top INTEGER,channel INTEGER,url1 TEXT, PRIMARY KEY(_id , type)); ");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TABLE IF NOT EXISTS banners(_id INTEGER,title TEXT,description TEXT,label TEXT,share TEXT,thumb TEXT,url TEXT,api TEXT,published_at TEXT,prev TEXT,next TEXT,super_label TEXT,comments_total INTEGER,type INTEGER,min INTEGER,max INTEGER,timestamp INTEGER,redirect INTEGER,top INTEGER,channel INTEGER,url1 TEXT, PRIMARY KEY(_id , type)); ");
            }
            if (!(db instanceof SQLiteDatabase)) {
                // rankings is keyed on _id alone. It stores sub_tabs as TEXT, so any nested tab
                // data must be serialized into a string before insert and parsed after reading.
                db.execSQL("CREATE TABLE IF NOT EXISTS rankings(_id INTEGER  PRIMARY KEY,label TEXT,api TEXT,competition_id INTEGER,top INTEGER,end INTEGER,division INTEGER,special TEXT,assists INTEGER,schedule INTEGER,ind INTEGER,last_modify TEXT,sub_tabs TEXT,season_title TEXT,season_url TEXT,lable_title TEXT,position INTEGER,first_tip INTEGER );");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TABLE IF NOT EXISTS rankings(_id INTEGER  PRIMARY KEY,label TEXT,api TEXT,competition_id INTEGER,top INTEGER,end INTEGER,division INTEGER,special TEXT,assists INTEGER,schedule INTEGER,ind INTEGER,last_modify TEXT,sub_tabs TEXT,season_title TEXT,season_url TEXT,lable_title TEXT,position INTEGER,first_tip INTEGER );");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE IF NOT EXISTS newsids(_id INTEGER  PRIMARY KEY,position INTEGER)");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TABLE IF NOT EXISTS newsids(_id INTEGER  PRIMARY KEY,position INTEGER)");
            }
            if (!(db instanceof SQLiteDatabase)) {
                // user keeps one row per _id, separate from the user_id column, so nothing here
                // stops two rows from carrying the same user_id.
                db.execSQL("CREATE TABLE IF NOT EXISTS user(_id INTEGER  PRIMARY KEY, user_id INTEGER,username TEXT,loged_at TEXT,avatar TEXT,social TEXT,introduction TEXT,model_desc TEXT,up_total INTEGER,model_id INTEGER,region TEXT,gender TEXT,following_count INTEGER,group_flag INTEGER,followers_count INTEGER,access_token TEXT,phone_number TEXT,post_total INTEGER,can_comment_pic INTEGER,medal_url TEXT)");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TABLE IF NOT EXISTS user(_id INTEGER  PRIMARY KEY, user_id INTEGER,username TEXT,loged_at TEXT,avatar TEXT,social TEXT,introduction TEXT,model_desc TEXT,up_total INTEGER,model_id INTEGER,region TEXT,gender TEXT,following_count INTEGER,group_flag INTEGER,followers_count INTEGER,access_token TEXT,phone_number TEXT,post_total INTEGER,can_comment_pic INTEGER,medal_url TEXT)");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE IF NOT EXISTS region(_id INTEGER  PRIMARY KEY,type INTEGER,region TEXT,city TEXT); ");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TABLE IF NOT EXISTS region(_id INTEGER  PRIMARY KEY,type INTEGER,region TEXT,city TEXT); ");
            }
            if (!(db instanceof SQLiteDatabase)) {
                // relationship keys each followed or following account by _id alone, so re-saving
                // the same account replaces or conflicts with the earlier row rather than adding a
                // second one.
                db.execSQL("CREATE TABLE IF NOT EXISTS relationship(_id INTEGER  PRIMARY KEY,username TEXT,avatar TEXT,followers INTEGER,relation TEXT,gender TEXT,region TEXT,search TEXT,weight INTEGER,medal INTEGER); ");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TABLE IF NOT EXISTS relationship(_id INTEGER  PRIMARY KEY,username TEXT,avatar TEXT,followers INTEGER,relation TEXT,gender TEXT,region TEXT,search TEXT,weight INTEGER,medal INTEGER); ");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE IF NOT EXISTS match_favourite(_id INTEGER  PRIMARY KEY,type TEXT); ");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TABLE IF NOT EXISTS match_favourite(_id INTEGER  PRIMARY KEY,type TEXT); ");
            }
            if (!(db instanceof SQLiteDatabase)) {
                // coterie_list is keyed on (_id, groups_id), so one item can appear once in each
                // group. For example, _id 7 may be stored under groups_id 1 and again under
                // groups_id 2.
                db.execSQL("CREATE TABLE IF NOT EXISTS coterie_list(_id INTEGER  ,topic_total INTEGER,status TEXT,league_id INTEGER,type TEXT,article_thumb TEXT,following INTEGER,title TEXT,subtype TEXT,created_at TEXT,visits INTEGER,join_user_total INTEGER,thumb TEXT,groups_id INTEGER,index_num INTEGER,followed_index INTEGER,open TEXT,name TEXT,groups_total INTEGER,jump_url TEXT,is_feedback INTEGER,star INTEGER,is_ads INTEGER,ads_id INTEGER,invite_total INTEGER,invite_describe TEXT,support_total INTEGER,supported INTEGER,banner TEXT , PRIMARY KEY(_id,groups_id )); ");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TABLE IF NOT EXISTS coterie_list(_id INTEGER  ,topic_total INTEGER,status TEXT,league_id INTEGER,type TEXT,article_thumb TEXT,following INTEGER,title TEXT,subtype TEXT,created_at TEXT,visits INTEGER,join_user_total INTEGER,thumb TEXT,groups_id INTEGER,index_num INTEGER,followed_index INTEGER,open TEXT,name TEXT,groups_total INTEGER,jump_url TEXT,is_feedback INTEGER,star INTEGER,is_ads INTEGER,ads_id INTEGER,invite_total INTEGER,invite_describe TEXT,support_total INTEGER,supported INTEGER,banner TEXT , PRIMARY KEY(_id,groups_id )); ");
            }
            if (!(db instanceof SQLiteDatabase)) {
                // Each post keeps up to three attachments flattened into suffixed columns 0, 1 and
                // 2, plus one video. Note that the width columns are named attachments_widthN
                // while the height columns are named only heightN, so queries must use these exact
                // names. The paging fields per_page, current_page, last_page and total are stored
                // on every row, not in a separate table.
                db.execSQL("CREATE TABLE IF NOT EXISTS hotposts(per_page INTEGER  ,current_page INTEGER,last_page INTEGER,total INTEGER,title TEXT,content TEXT,group_id INTEGER,stickied INTEGER,created_at TEXT,_id INTEGER,kit_up INTEGER,total_replies INTEGER,url TEXT,visits INTEGER,author_id INTEGER,author_username TEXT,author_avatar TEXT,author_medal_id INTEGER,author_medal_desc TEXT,group_title TEXT,group_type TEXT,attachments_total INTEGER,attachments_url0 TEXT,attachments_mine0 TEXT,attachments_width0 INTEGER,height0 INTEGER,attachments_thumb0 TEXT,attachments_large0 TEXT ,attachments_url1 TEXT,attachments_mine1 TEXT,attachments_width1 INTEGER,height1 INTEGER,attachments_thumb1 TEXT,attachments_large1 TEXT ,video_id TEXT ,video_thumb TEXT,video_url TEXT ,video_height INTEGER,video_width INTEGER ,attachments_url2 TEXT,attachments_mine2 TEXT,attachments_width2 INTEGER,height2 INTEGER,attachments_thumb2 TEXT,attachments_large2 TEXT ,index_num INTEGER,is_hot INTEGER, PRIMARY KEY(_id )); ");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TABLE IF NOT EXISTS hotposts(per_page INTEGER  ,current_page INTEGER,last_page INTEGER,total INTEGER,title TEXT,content TEXT,group_id INTEGER,stickied INTEGER,created_at TEXT,_id INTEGER,kit_up INTEGER,total_replies INTEGER,url TEXT,visits INTEGER,author_id INTEGER,author_username TEXT,author_avatar TEXT,author_medal_id INTEGER,author_medal_desc TEXT,group_title TEXT,group_type TEXT,attachments_total INTEGER,attachments_url0 TEXT,attachments_mine0 TEXT,attachments_width0 INTEGER,height0 INTEGER,attachments_thumb0 TEXT,attachments_large0 TEXT ,attachments_url1 TEXT,attachments_mine1 TEXT,attachments_width1 INTEGER,height1 INTEGER,attachments_thumb1 TEXT,attachments_large1 TEXT ,video_id TEXT ,video_thumb TEXT,video_url TEXT ,video_height INTEGER,video_width INTEGER ,attachments_url2 TEXT,attachments_mine2 TEXT,attachments_width2 INTEGER,height2 INTEGER,attachments_thumb2 TEXT,attachments_large2 TEXT ,index_num INTEGER,is_hot INTEGER, PRIMARY KEY(_id )); ");
            }
            if (!(db instanceof SQLiteDatabase)) {
                // threadlist mirrors hotposts but adds elite, author_player_id and solution. It
                // also places the video columns between attachments_thumb2 and attachments_large2,
                // so its column positions differ from hotposts. Any code that reads columns by
                // index rather than by name must treat the two tables separately.
                db.execSQL("CREATE TABLE IF NOT EXISTS threadlist(per_page INTEGER  ,current_page INTEGER,last_page INTEGER,total INTEGER,title TEXT,content TEXT,group_id INTEGER,stickied INTEGER,created_at TEXT,_id INTEGER,kit_up INTEGER,total_replies INTEGER,url TEXT,visits INTEGER,author_id INTEGER,author_username TEXT,author_avatar TEXT,author_medal_id INTEGER,author_medal_desc TEXT,group_title TEXT,group_type TEXT,attachments_total INTEGER,attachments_url0 TEXT,attachments_mine0 TEXT,attachments_width0 INTEGER,height0 INTEGER,attachments_thumb0 TEXT,attachments_large0 TEXT ,attachments_url1 TEXT,attachments_mine1 TEXT,attachments_width1 INTEGER,height1 INTEGER,attachments_thumb1 TEXT,attachments_large1 TEXT ,attachments_url2 TEXT,attachments_mine2 TEXT,attachments_width2 INTEGER,height2 INTEGER,attachments_thumb2 TEXT,video_id TEXT ,video_thumb TEXT,video_url TEXT ,video_height INTEGER,video_width INTEGER ,attachments_large2 TEXT ,index_num INTEGER,elite INTEGER,author_player_id INTEGER,is_hot INTEGER,solution INTEGER, PRIMARY KEY(_id )); ");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TABLE IF NOT EXISTS threadlist(per_page INTEGER  ,current_page INTEGER,last_page INTEGER,total INTEGER,title TEXT,content TEXT,group_id INTEGER,stickied INTEGER,created_at TEXT,_id INTEGER,kit_up INTEGER,total_replies INTEGER,url TEXT,visits INTEGER,author_id INTEGER,author_username TEXT,author_avatar TEXT,author_medal_id INTEGER,author_medal_desc TEXT,group_title TEXT,group_type TEXT,attachments_total INTEGER,attachments_url0 TEXT,attachments_mine0 TEXT,attachments_width0 INTEGER,height0 INTEGER,attachments_thumb0 TEXT,attachments_large0 TEXT ,attachments_url1 TEXT,attachments_mine1 TEXT,attachments_width1 INTEGER,height1 INTEGER,attachments_thumb1 TEXT,attachments_large1 TEXT ,attachments_url2 TEXT,attachments_mine2 TEXT,attachments_width2 INTEGER,height2 INTEGER,attachments_thumb2 TEXT,video_id TEXT ,video_thumb TEXT,video_url TEXT ,video_height INTEGER,video_width INTEGER ,attachments_large2 TEXT ,index_num INTEGER,elite INTEGER,author_player_id INTEGER,is_hot INTEGER,solution INTEGER, PRIMARY KEY(_id )); ");
            }
            if (!(db instanceof SQLiteDatabase)) {
                // keyword is the primary key, so saving a keyword that already exists conflicts
                // instead of adding a duplicate entry. The declared type LONG contains none of
                // SQLite's affinity keywords, so time gets NUMERIC affinity rather than INTEGER.
                db.execSQL("CREATE TABLE IF NOT EXISTS search_history(keyword TEXT  ,time LONG,is_product INTEGER,type TEXT, PRIMARY KEY(keyword )); ");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TABLE IF NOT EXISTS search_history(keyword TEXT  ,time LONG,is_product INTEGER,type TEXT, PRIMARY KEY(keyword )); ");
            }
            if (!(db instanceof SQLiteDatabase)) {
                // emojis is keyed on (pkg_version, filename), so the same filename is kept once
                // for each package version. For example, a given filename in versions 3 and 4
                // occupies two rows. pkg_version is declared LONG and so gets NUMERIC affinity.
                db.execSQL("CREATE TABLE IF NOT EXISTS emojis(package_index INTEGER  ,emoji_index INTEGER,scenario INTEGER  ,filename TEXT,name TEXT,alias TEXT,icon TEXT,pkg_version LONG,pkg_name TEXT, PRIMARY KEY(pkg_version,filename )); ");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TABLE IF NOT EXISTS emojis(package_index INTEGER  ,emoji_index INTEGER,scenario INTEGER  ,filename TEXT,name TEXT,alias TEXT,icon TEXT,pkg_version LONG,pkg_name TEXT, PRIMARY KEY(pkg_version,filename )); ");
            }
            if (!(db instanceof SQLiteDatabase)) {
                // emojis_for_chat_room has the same layout and key as emojis plus a type column.
                // Because type is not part of the key, two entries differing only in type still
                // conflict.
                db.execSQL("CREATE TABLE IF NOT EXISTS emojis_for_chat_room(package_index INTEGER  ,emoji_index INTEGER,scenario INTEGER  ,filename TEXT,name TEXT,alias TEXT,icon TEXT,pkg_version LONG,pkg_name TEXT,type INTEGER, PRIMARY KEY(pkg_version,filename )); ");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TABLE IF NOT EXISTS emojis_for_chat_room(package_index INTEGER  ,emoji_index INTEGER,scenario INTEGER  ,filename TEXT,name TEXT,alias TEXT,icon TEXT,pkg_version LONG,pkg_name TEXT,type INTEGER, PRIMARY KEY(pkg_version,filename )); ");
            }
            if (!(db instanceof SQLiteDatabase)) {
                // Cart rows are keyed on the TEXT item_code, so adding an item whose code is
                // already present conflicts rather than creating a second line. Counts are
                // expected to change through item_count on the existing row. Prices and the
                // isSelect and is_login flags are stored as TEXT.
                db.execSQL("CREATE TABLE IF NOT EXISTS shopping_car(view_type INTEGER  ,item_code TEXT,product_code TEXT,img_url TEXT,title TEXT,property_key1 TEXT,property_key2 TEXT,property_value1 TEXT,property_value2 TEXT,sale_price TEXT,list_price TEXT,label TEXT,stock INTEGER,warehouse_id TEXT,status_title TEXT,status_key TEXT,warehouse TEXT,item_count INTEGER,id TEXT,position INTEGER,source_item_count INTEGER,total_price TEXT,total_count TEXT,isSelect TEXT,is_login TEXT, PRIMARY KEY(item_code )); ");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TABLE IF NOT EXISTS shopping_car(view_type INTEGER  ,item_code TEXT,product_code TEXT,img_url TEXT,title TEXT,property_key1 TEXT,property_key2 TEXT,property_value1 TEXT,property_value2 TEXT,sale_price TEXT,list_price TEXT,label TEXT,stock INTEGER,warehouse_id TEXT,status_title TEXT,status_key TEXT,warehouse TEXT,item_count INTEGER,id TEXT,position INTEGER,source_item_count INTEGER,total_price TEXT,total_count TEXT,isSelect TEXT,is_login TEXT, PRIMARY KEY(item_code )); ");
            }
            if (!(db instanceof SQLiteDatabase)) {
                // id is a TEXT primary key, so it is not a rowid alias and is never assigned
                // automatically; every insert must supply it.
                db.execSQL("CREATE TABLE IF NOT EXISTS mall_address(id TEXT  ,user_id TEXT,recipient_name TEXT,recipient_phone TEXT,recipient_id_no TEXT,area_id TEXT,address TEXT,province TEXT,city TEXT,district TEXT,is_select TEXT, PRIMARY KEY(id )); ");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TABLE IF NOT EXISTS mall_address(id TEXT  ,user_id TEXT,recipient_name TEXT,recipient_phone TEXT,recipient_id_no TEXT,area_id TEXT,address TEXT,province TEXT,city TEXT,district TEXT,is_select TEXT, PRIMARY KEY(id )); ");
            }
            if (!(db instanceof SQLiteDatabase)) {
                // emoji_info enforces two separate uniqueness rules, _id as the primary key and
                // pkg_id_cn_name as UNIQUE. An insert fails if it repeats either one, even when
                // the other is new.
                db.execSQL("CREATE TABLE IF NOT EXISTS emoji_info(_id INTEGER,pkg_id INTEGER,type INTEGER,filename TEXT,uk_name TEXT,cn_name TEXT,scenario INTEGER,pkg_id_cn_name TEXT UNIQUE, PRIMARY KEY(_id )); ");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TABLE IF NOT EXISTS emoji_info(_id INTEGER,pkg_id INTEGER,type INTEGER,filename TEXT,uk_name TEXT,cn_name TEXT,scenario INTEGER,pkg_id_cn_name TEXT UNIQUE, PRIMARY KEY(_id )); ");
            }
            if (!(db instanceof SQLiteDatabase)) {
                // emoji_package_info holds one row per package _id. version and retry are plain
                // INTEGER columns with no default, so they are null unless the inserting code sets
                // them.
                db.execSQL("CREATE TABLE IF NOT EXISTS emoji_package_info(_id INTEGER,name TEXT,amount INTEGER,icon TEXT,down_url TEXT,note TEXT,version INTEGER,sort INTEGER,type INTEGER,scenario INTEGER,retry INTEGER, PRIMARY KEY(_id )); ");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TABLE IF NOT EXISTS emoji_package_info(_id INTEGER,name TEXT,amount INTEGER,icon TEXT,down_url TEXT,note TEXT,version INTEGER,sort INTEGER,type INTEGER,scenario INTEGER,retry INTEGER, PRIMARY KEY(_id )); ");
            }
            if (!(db instanceof SQLiteDatabase)) {
                // match_tabs is keyed on _id as the rowid alias. Like rankings, it stores sub_tabs
                // as serialized TEXT.
                db.execSQL("CREATE TABLE IF NOT EXISTS match_tabs(_id INTEGER  PRIMARY KEY,label TEXT,api TEXT,type TEXT,sub_tabs TEXT,league_id INTEGER,ind INTEGER,active INTEGER,rcmd INTEGER ); ");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TABLE IF NOT EXISTS match_tabs(_id INTEGER  PRIMARY KEY,label TEXT,api TEXT,type TEXT,sub_tabs TEXT,league_id INTEGER,ind INTEGER,active INTEGER,rcmd INTEGER ); ");
            }
            if (!(db instanceof SQLiteDatabase)) {
                // news_template and feed_template each map one _id to a single TEXT template, so
                // storing a second template under the same _id conflicts with the first.
                db.execSQL("CREATE TABLE IF NOT EXISTS news_template(_id INTEGER   PRIMARY KEY,template TEXT); ");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TABLE IF NOT EXISTS news_template(_id INTEGER   PRIMARY KEY,template TEXT); ");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE IF NOT EXISTS feed_template(_id INTEGER  PRIMARY KEY,template TEXT); ");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TABLE IF NOT EXISTS feed_template(_id INTEGER  PRIMARY KEY,template TEXT); ");
            }
        } catch (Exception e){
            // The message is appended with a fixed prefix and a closing "|", so after a failure an
            // errorLog holding "A|" becomes "A|MigrateUtils onCreate <message>|". If getMessage()
            // returns null, Java string concatenation writes the word null in its place.
            AppContentProvider.errorLog += "MigrateUtils onCreate "+e.getMessage()+"|";
        }
    }

    /**
     * 删除所有表
     * @param db
     */
    public static void dropAllTables(SQLiteDatabase db){
        // The drops run in the same order as the creates, inside one try. A failure part-way stops
        // the rest, leaving the later tables in place with their rows. No table declares a foreign
        // key to another, so the order of the drops does not matter to SQLite.
        try {
            // As in createAllTables, a non-null db always takes the else branch. A null db reaches
            // db.execSQL, throws, and is recorded below, so no table is dropped.
            if (!(db instanceof SQLiteDatabase)) {
                // IF EXISTS makes each drop a no-op for a table that was never created, so this
                // method can run on an empty or partly built database without throwing for missing
                // tables.
                db.execSQL("drop table if exists news");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "drop table if exists news");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("drop table if exists tabs");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "drop table if exists tabs");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("drop table if exists banners");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "drop table if exists banners");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("drop table if exists rankings");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "drop table if exists rankings");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("drop table if exists newsids");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "drop table if exists newsids");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("drop table if exists user");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "drop table if exists user");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("drop table if exists region");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "drop table if exists region");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("drop table if exists relationship");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "drop table if exists relationship");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("drop table if exists match_favourite");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "drop table if exists match_favourite");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("drop table if exists coterie_list");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "drop table if exists coterie_list");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("drop table if exists hotposts");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "drop table if exists hotposts");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("drop table if exists threadlist");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "drop table if exists threadlist");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("drop table if exists search_history");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "drop table if exists search_history");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("drop table if exists emojis");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "drop table if exists emojis");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("drop table if exists emojis_for_chat_room");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "drop table if exists emojis_for_chat_room");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("drop table if exists shopping_car");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "drop table if exists shopping_car");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("drop table if exists mall_address");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "drop table if exists mall_address");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("drop table if exists emoji_info");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "drop table if exists emoji_info");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("drop table if exists emoji_package_info");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "drop table if exists emoji_package_info");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("drop table if exists match_tabs");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "drop table if exists match_tabs");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("drop table if exists news_template");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "drop table if exists news_template");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("drop table if exists feed_template");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "drop table if exists feed_template");
            }
        } catch (Exception e){
            // This uses the same append format as createAllTables but with the prefix
            // "MigrateUtils dropAllTables", so log entries from the two methods can be told apart.
            // For example, "A|" becomes "A|MigrateUtils dropAllTables <message>|".
            AppContentProvider.errorLog += "MigrateUtils dropAllTables "+e.getMessage()+"|";
        }
    }

}
