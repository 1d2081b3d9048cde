// Stand-in for the JChineseConvertor library (simplified/traditional Chinese converter), which no
// registry here serves. It hands the conversion on to ICU4J's Hans-Hant and Hant-Hans transliterators.
package taobe.tec.jcc;

import com.ibm.icu.text.Transliterator;

public class JChineseConvertor {

    private static JChineseConvertor instance;

    private final Transliterator toTraditional = Transliterator.getInstance("Hans-Hant");
    private final Transliterator toSimplified = Transliterator.getInstance("Hant-Hans");

    public static synchronized JChineseConvertor getInstance() {
        if (instance == null) {
            instance = new JChineseConvertor();
        }
        return instance;
    }

    /** Simplified to traditional. */
    public synchronized String s2t(String text) {
        return toTraditional.transliterate(text);
    }

    /** Traditional to simplified. */
    public synchronized String t2s(String text) {
        return toSimplified.transliterate(text);
    }
}
