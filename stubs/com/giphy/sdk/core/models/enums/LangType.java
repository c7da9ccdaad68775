// Stand-in for the Giphy core SDK's com.giphy.sdk.core.models.enums.LangType (sent as its code).
package com.giphy.sdk.core.models.enums;

public enum LangType {
    english("en"), spanish("es"), french("fr"), german("de"), italian("it"), japanese("ja"),
    korean("ko"), portuguese("pt"), russian("ru"), chinese("zh-CN");

    private final String code;

    LangType(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }
}
