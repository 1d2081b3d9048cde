/*
 * Builds a ChapterBaseBean from JSON by hand, reading each key only if it is present, and turns
 * the data object into a ChapterBean whose chapters come from getChapterItem. deserialize fills
 * bid before the chapters loop, because each chapter copies the book id from the ChapterBean as it
 * is built.
 */
package com.weldator.book.bean;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * msg, code and data are each optional. Without data, or with data null, the result keeps no
 * ChapterBean.
 */
public class ChapterBaseDeserializer implements JsonDeserializer<ChapterBaseBean>
{
    @Override
    public ChapterBaseBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
    {
        // The top-level element must be a JSON object, since getAsJsonObject throws otherwise; a
        // present, non-null data value must also be an object.
        JsonObject jsonObject = json.getAsJsonObject();
        ChapterBaseBean chapterBaseBean = new ChapterBaseBean();
        if (jsonObject.has("msg"))
            chapterBaseBean.setMsg(jsonObject.get("msg").getAsString());
        if (jsonObject.has("code"))
            chapterBaseBean.setCode(jsonObject.get("code").getAsInt());
        if (!jsonObject.has("data") || jsonObject.get("data").isJsonNull())
            return chapterBaseBean;
        JsonObject dataObject = jsonObject.get("data").getAsJsonObject();
        ChapterBean chapterBean = new ChapterBean();
        if (dataObject.has("bid"))
            chapterBean.setBid(dataObject.get("bid").getAsString());
        if (dataObject.has("title"))
            chapterBean.setTitle(dataObject.get("title").getAsString());
        if (dataObject.has("sid"))
            chapterBean.setSid(dataObject.get("sid").getAsString());
        if (dataObject.has("chapters"))
        {
            // Counts from 1 via ++i, so positional ids run 1, 2, 3 over every array element,
            // object elements included.
            int i = 0;
            JsonArray array = dataObject.get("chapters").getAsJsonArray();
            ArrayList<ChapterBean.Chapter> chapters = new ArrayList<>(array.size());
            for (JsonElement element : array)
                chapters.add(getChapterItem(element, chapterBean, ++i));
            chapterBean.setChapters(chapters);
        }
        chapterBaseBean.setData(chapterBean);
        return chapterBaseBean;
    }

    /**
     * An object element takes id, title, time and isvip when present, with id read as an int and
     * turned into text, so 42 becomes "42". A plain string element becomes the title and gets its
     * 1-based position as id, the current time in seconds and isvip false; for example,
     * ["Intro","Two"] yields ids "1" and "2". Any other element, such as null or a nested array,
     * returns an empty Chapter without a book id.
     */
    private ChapterBean.Chapter getChapterItem(JsonElement jsonElement, ChapterBean chapterBean, int index)
    {
        ChapterBean.Chapter chapter = new ChapterBean.Chapter();
        if (jsonElement.isJsonObject())
        {
            JsonObject chapterObject = jsonElement.getAsJsonObject();
            if (chapterObject.has("id"))
                chapter.setChapterId(chapterObject.get("id").getAsInt() + "");
            if (chapterObject.has("title"))
                chapter.setTitle(chapterObject.get("title").getAsString());
            if (chapterObject.has("time"))
                chapter.setTime(chapterObject.get("time").getAsLong());
            if (chapterObject.has("isvip"))
                chapter.setIsvip(chapterObject.get("isvip").getAsBoolean());
            chapter.setBookId(chapterBean.getBid());
        } else if (jsonElement.isJsonPrimitive())
        {
            String title = jsonElement.getAsJsonPrimitive().getAsString();
            chapter.setChapterId(index + "");
            chapter.setTitle(title);
            chapter.setTime(System.currentTimeMillis() / 1000);
            chapter.setIsvip(false);
            chapter.setBookId(chapterBean.getBid());
        }
        return chapter;
    }
}
