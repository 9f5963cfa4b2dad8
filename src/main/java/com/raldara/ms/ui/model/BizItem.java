package com.raldara.ms.ui.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One business (or service entry) with its order flags. */
public class BizItem implements Serializable {
    public int type = 0;
    public int state = 0;
    public int iconRes = 0;
    public String title = "";
    public String name = "";
    public String bizName = "";
    public String number = "";
    public int bizType = 0;
    public int orderState = 0;
    public int status = 0;
    public int isTy = 0;
    public int packFlag = 0;
    public List<String> descriptions = new ArrayList<String>();
    public List<String> subtitles = new ArrayList<String>();
    public String bizCode = "";
    public String detailUrl = "";
    public int isOrder = 0;
    public int isCancel = 0;
    public int isChange = 0;
    public int isResub = 0;
    public int servType = 0;
}
