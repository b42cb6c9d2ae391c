package com.ralvador.news.model;

import java.io.Serializable;
import java.util.List;

public class EmojiPackageModel implements Serializable {

    public List<EmojiPackagesModel> emojis;
    public List<EmojiPackagesModel> chat;
}
