/*
 * Turns emoji aliases inside text into image spans, using alias-to-file data read from EmojiDao.
 * reload fills two maps, one of type 0 aliases for inline rendering and one of all other types for
 * getEmojiFilename, and compiles a single regex alternation of every alias. parseEmojis and
 * containsEmoji scan text with that regex and cap the matches at AppConfig.LOGIN_TIME_OUT. One
 * lazily created instance holds this state, and release nulls it so the next getInstance reads the
 * database again.
 */
package com.ralvador.news.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.ralvador.core.AppCore;
import com.ralvador.news.db.EmojiDao;
import com.ralvador.news.model.EmojiCategoryModel;
import com.ralvador.news.model.EmojiModel;
import com.ralvador.news.view.VerticalCenterImageSpan;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiParser {

    private Context context;
    private static EmojiParser instance;

    /**
     * Created on the first call, and its constructor loads all data immediately.
     */
    public static EmojiParser getInstance() {
        if (instance == null)
            instance = new EmojiParser();
        return instance;
    }

    private EmojiParser() {
        this.context = AppCore.getApplication();
        // Field initializers run before this body, so drawableCache already exists here while the
        // maps and the pattern are still null.
        reload();
    }

    public void reload() {
        if (emojiFilenames != null) {
            emojiFilenames.clear();
        }
        if (otherEmojiFilenames != null) {
            otherEmojiFilenames.clear();
        }
        List<EmojiModel> emojiModels = EmojiDao.queryEmojis(context);
        if (emojiModels == null || emojiModels.isEmpty()) {
            // Falls back to package -1000 when the general query returns nothing. If that is also
            // empty, the maps stay empty and the pattern becomes null, so text passes through
            // unchanged.
            emojiModels = EmojiDao.queryEmojisByPackage(context, -1000);
        }
        buildMaps(emojiModels);
        emojiPattern = buildPattern(emojiModels);
    }

    private Pattern emojiPattern;

    private Map<String, String> emojiFilenames, otherEmojiFilenames;

    private Map<String, Drawable> drawableCache = new HashMap<>();

    public Map<String, Drawable> getDrawableCache() {
        if (drawableCache == null) {
            drawableCache = new HashMap<>();
        }
        return drawableCache;
    }

    /**
     * Each alias is quoted, so regex symbols in it match literally. For example, aliases [a] and
     * [b] give (\Q[a]\E|\Q[b]\E) once the trailing bar is replaced by ")". Alternation tries
     * aliases in list order, so the earlier listed alias wins where two start at the same place.
     * Returns null for an empty list or when compiling fails.
     */
    private Pattern buildPattern(List<EmojiModel> emojiModels) {
        Pattern pattern = null;
        if (emojiModels != null && !emojiModels.isEmpty()) {
            StringBuilder patternString = new StringBuilder(emojiModels.size() * 3);
            patternString.append('(');
            for (int i = 0; i < emojiModels.size(); i++) {
                EmojiModel emoji = emojiModels.get(i);
                patternString.append(Pattern.quote(emoji.alias));
                patternString.append('|');
            }
            patternString.replace(patternString.length() - 1, patternString.length(), ")");
            try {
                pattern = Pattern.compile(patternString.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pattern;
    }

    public boolean containsEmoji(CharSequence sequence) {
        boolean result = false;
        if (emojiPattern == null)
            return result;
        Matcher matcher = emojiPattern.matcher(sequence);
        int start = 0;
        // Stops after LOGIN_TIME_OUT matches, and any single match makes the result true.
        while (matcher.find()
                && start < AppGlobals.AppConfig.LOGIN_TIME_OUT) {
            start++;
        }
        if (start > 0) {
            result = true;
        }
        return result;
    }

    public CharSequence parseEmojis(final CharSequence text, final float textSize) {
        if (text == null)
            return text;
        if (drawableCache == null)
            drawableCache = new HashMap<>();
        // The cache is emptied on every call, so a drawable is reused only within one text; a file
        // used three times in one text is decoded once.
        drawableCache.clear();
        Spannable spannable = new SpannableStringBuilder(text);
        if (emojiPattern != null) {
            // The maps are null if release ran on this object, so they are rebuilt here before any
            // lookup, while the existing pattern is kept.
            if (emojiFilenames == null) {
                List<EmojiModel> emojiModels = EmojiDao.queryEmojis(context);
                if (emojiModels == null || emojiModels.isEmpty()) {
                    emojiModels = EmojiDao.queryEmojisByPackage(context, -1000);
                }
                buildMaps(emojiModels);
            }
            Matcher matcher = emojiPattern.matcher(text);
            int start = 0;
            while (matcher.find()
                    && start < AppGlobals.AppConfig.LOGIN_TIME_OUT) {
                // The counter rises before the lookup, so matches with no type 0 filename still
                // count toward the cap of LOGIN_TIME_OUT (60 by default). Matches past the cap
                // stay plain text.
                start++;
                String filename = emojiFilenames.get(matcher.group());
                if (filename == null)
                    continue;

                Drawable drawable = loadDrawable(filename);
                if (drawable != null) {
                    // Icons are square at 1.5 times the text size, with the fraction truncated;
                    // textSize 20 gives 30 by 30 pixels.
                    drawable.setBounds(0, 0, (int) (textSize * 1.5), (int) (textSize * 1.5));
                    spannable.setSpan(new VerticalCenterImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // If any file cannot be decoded, the original text is returned without spans,
                    // dropping any spans already set.
                    return text;
                }
            }
            return spannable;
        }
        return text;
    }

    private Drawable loadDrawable(String filename) {
        Drawable drawable = getDrawableCache().get(filename);
        if (drawable == null) {
            // createFromPath returns null when the file cannot be decoded, and null is not cached,
            // so the next call tries the file again.
            drawable = Drawable.createFromPath(filename);
            if (drawable != null) {
                getDrawableCache().put(filename, drawable);
            }
        }
        return drawable;
    }

    public String getEmojiFilename(String alias) {
        return otherEmojiFilenames == null ? null : otherEmojiFilenames.get(alias);
    }

    private void buildMaps(List<EmojiModel> emojiModels) {
        if (emojiModels == null || emojiModels.isEmpty())
            return;
        if (emojiFilenames == null) {
            emojiFilenames = new HashMap<>();
        } else {
            emojiFilenames.clear();
        }
        if (otherEmojiFilenames == null) {
            otherEmojiFilenames = new HashMap<>();
        } else {
            otherEmojiFilenames.clear();
        }
        // Null entries are skipped, and a repeated alias keeps the filename of its last entry.
        for (EmojiModel emoji : emojiModels) {
            if (emoji == null)
                continue;
            if (emoji.type == 0) {
                emojiFilenames.put(emoji.alias, emoji.filename);
            } else {
                otherEmojiFilenames.put(emoji.alias, emoji.filename);
            }
        }
    }
    /**
     * Nulls the maps, the cache and the singleton, so the next getInstance builds a new parser
     * from the database.
     */
    public static void release() {
        if (instance != null) {
            if (instance.emojiFilenames != null) {
                instance.emojiFilenames.clear();
            }
            if (instance.otherEmojiFilenames != null) {
                instance.emojiFilenames.clear();
            }
            if (instance.drawableCache != null) {
                instance.drawableCache.clear();
            }
            instance.emojiFilenames = null;
            instance.otherEmojiFilenames = null;
            instance.drawableCache = null;
            instance = null;
        }
    }
    public static List<EmojiCategoryModel> getEmojiCategories(Context context) {
        return EmojiDao.queryEmojiCategories(context);
    }

    public static List<EmojiCategoryModel> getDefaultEmojiCategories(Context context) {
        return EmojiDao.queryDefaultEmojiCategories(context);
    }

    /**
     * A marker event with no fields, which EmojiManager posts after parser setup.
     */
    public static class EmojiLoadedEvent{}
}
