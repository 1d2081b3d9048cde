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
        // Throws IllegalStateException if the top-level element is not a JSON object.
        JsonObject jsonObject = json.getAsJsonObject();
        ChapterBaseBean chapterBaseBean = new ChapterBaseBean();
        if (jsonObject.has("msg"))
            chapterBaseBean.setMsg(jsonObject.get("msg").getAsString());
        if (jsonObject.has("code"))
            chapterBaseBean.setCode(jsonObject.get("code").getAsInt());
        if (!jsonObject.has("data") || jsonObject.get("data").isJsonNull())
            return chapterBaseBean;
        JsonObject jdata = jsonObject.get("data").getAsJsonObject();
        ChapterBean chapterBean = new ChapterBean();
        // bid has to be read before chapters, because every chapter copies it from chapterBean.
        if (jdata.has("bid"))
            chapterBean.setBid(jdata.get("bid").getAsString());
        if (jdata.has("title"))
            chapterBean.setTitle(jdata.get("title").getAsString());
        if (jdata.has("sid"))
            chapterBean.setSid(jdata.get("sid").getAsString());
        if (jdata.has("chapters"))
        {
            // i is pre-incremented, so generated ids start at 1; the third entry gets "3". Object
            // entries ignore it.
            int i = 0;
            JsonArray array = jdata.get("chapters").getAsJsonArray();
            ArrayList<ChapterBean.Chapter> chapters = new ArrayList<>(array.size());
            for (JsonElement obj : array)
                chapters.add(getChapterItem(obj, chapterBean, ++i));
            chapterBean.setChapters(chapters);
        }
        chapterBaseBean.setData(chapterBean);
        return chapterBaseBean;
    }

    private ChapterBean.Chapter getChapterItem(JsonElement jsonElement, ChapterBean chapterBean, int cId)
    {
        ChapterBean.Chapter chapter = new ChapterBean.Chapter();
        // An entry that is neither an object nor a primitive, such as a JSON null or an array,
        // yields an empty Chapter with no book id.
        if (jsonElement.isJsonObject())
        {
            JsonObject jsonOChapter = jsonElement.getAsJsonObject();
            if (jsonOChapter.has("id"))
                chapter.setChapterId(jsonOChapter.get("id").getAsInt() + "");
            if (jsonOChapter.has("title"))
                chapter.setTitle(jsonOChapter.get("title").getAsString());
            if (jsonOChapter.has("time"))
                chapter.setTime(jsonOChapter.get("time").getAsLong());
            if (jsonOChapter.has("isvip"))
                chapter.setIsvip(jsonOChapter.get("isvip").getAsBoolean());
            chapter.setBookId(chapterBean.getBid());
        } else if (jsonElement.isJsonPrimitive())
        {
            String title = jsonElement.getAsJsonPrimitive().getAsString();
            chapter.setChapterId(cId + "");
            chapter.setTitle(title);
            // Seconds, not milliseconds.
            chapter.setTime(System.currentTimeMillis() / 1000);
            chapter.setIsvip(false);
            chapter.setBookId(chapterBean.getBid());
        }
        return chapter;
    }
}
