package com.raldara.ms.ui.model;

import java.util.ArrayList;
import java.util.List;

/** One business (or service entry) with its order flags. */
public class BizItem {
    public int type = 0;
    public int state = 0;
    public int iconRes = 0;
    public String title = "";
    public List<String> subtitles = new ArrayList<String>();
    public String bizCode = "";
    public String detailUrl = "";
    public int isOrder = 0;
    public int isCancel = 0;
    public int isChange = 0;
    public int isResub = 0;
    public int servType = 0;
}
