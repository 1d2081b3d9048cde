package com.weldator.book.bkreader.page;

import java.util.ArrayList;
import java.util.List;

/**
 * One screen of a chapter: its lines, the first titleLines of them being the chapter title.
 */
public class TxtPage {
    public final List<String> lines = new ArrayList<>();
    public int titleLines;
}
