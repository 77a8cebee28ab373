/*
 * One callback per alias or tag operation; the get and check callbacks also pass back the fetched
 * alias, tag set or bind state.
 */
package com.garvobex.sdk.push.jiguang.listener;

import java.util.Set;

/**
 * 极光别名 / 标签操作结果，errorCode 为 0 表示成功
 */
public interface JiguangPushListener {

    void setAlias(int errorCode);

    void deleteAlias(int errorCode);

    void getAlias(int errorCode, String alias);

    void addTag(int errorCode);

    void deleteTag(int errorCode);

    void cleanTag(int errorCode);

    void getAllTag(int errorCode, Set<String> tags);

    void checkTagBindState(int errorCode, boolean isBind);
}
