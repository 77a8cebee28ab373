/*
 * Works out which third-party login entries show on the main login page and which move to a
 * secondary page. It combines a comma-separated list of type numbers from app metadata with a list
 * cached in LoginDataCache. The main page gets the entries that appear in both lists, in metadata
 * order. The secondary page gets the cached entries that are not in the metadata. For example, if
 * the cache holds A, B, C and the metadata lists B, the main page shows B and the secondary page
 * shows A and C.
 */
package com.garvobex.onesdk.yd.account.nativelogin;

import android.content.Context;

import com.jalsania.sdk.common.utils.MetaDataUtils;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.enumm.RevisionThirdEntryEnum;
import com.garvobex.onesdk.yd.account.nativelogin.utils.LoginDataCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ThirdLoginConfigHelper {

    private static List<RevisionThirdEntryEnum> getMainPageVisibleConfigByMetaData(Context context) {
        try {
            // The value is read from app metadata under the key visibleLoginTypesInMainPage. A
            // null, blank or missing value yields an empty list.
            String config = MetaDataUtils.getMetaDataInApp(context, "visibleLoginTypesInMainPage");
            if (config == null || config.trim().isEmpty()) {
                return Collections.emptyList();
            }

            String[] types = config.split(",");
            List<RevisionThirdEntryEnum> visibleTypes = new ArrayList<>();

            for (String type : types) {
                type = type.trim();
                if (!type.isEmpty()) {
                    try {
                        int typeValue = Integer.parseInt(type);
                        // Numbers that fromType does not recognise are skipped silently. Blank
                        // items, such as the gap in "1,,2", are skipped too.
                        RevisionThirdEntryEnum entry = RevisionThirdEntryEnum.fromType(typeValue);
                        if (entry != null) {
                            visibleTypes.add(entry);
                        }
                    } catch (NumberFormatException e) {
                        // A single non-numeric item discards the whole config. For example, "1,x"
                        // yields an empty list, not a list holding type 1.
                        return Collections.emptyList();
                    }
                }
            }
            return visibleTypes;
        } catch (Throwable e) {
            return Collections.emptyList();
        }
    }

    /**
     * 获取主页面可见的第三方登录配置
     */
    public static List<RevisionThirdEntryEnum> getMainPageVisibleConfig(Context context) {
        List<RevisionThirdEntryEnum> metaDataConfig = getMainPageVisibleConfigByMetaData(context);
        // An empty metadata list is returned as is, so the main page shows no third-party entries
        // whatever the cache holds.
        if (metaDataConfig == null || metaDataConfig.isEmpty()) {
            return metaDataConfig;
        }
        List<RevisionThirdEntryEnum> admConfigEntry = (ArrayList<RevisionThirdEntryEnum>) LoginDataCache.get("revision_cache_third_entry_list");
        if (admConfigEntry == null || admConfigEntry.isEmpty()) {
            // This returns null when nothing is cached and an empty list when the cached list is
            // empty, so callers must handle both.
            return admConfigEntry;
        }
        // 取交集
        List<RevisionThirdEntryEnum> result = new ArrayList<>();
        for (RevisionThirdEntryEnum entry : metaDataConfig) {
            if (admConfigEntry.contains(entry)) {
                result.add(entry);
            }
        }
        return result;
    }

    /**
     * 获取二级页面可见的第三方登录配置
     */
    public static List<RevisionThirdEntryEnum> getVisibleLoginTypesInSecondaryPage(Context context) {
        // The raw metadata list is used here, not the intersection. Cached types missing from the
        // metadata are never on the main page, so removing the metadata types leaves exactly the
        // entries the main page does not show.
        List<RevisionThirdEntryEnum> metaDataConfig = getMainPageVisibleConfigByMetaData(context);
        List<RevisionThirdEntryEnum> admConfigEntry = (ArrayList<RevisionThirdEntryEnum>) LoginDataCache.get("revision_cache_third_entry_list");
        if (admConfigEntry == null || admConfigEntry.isEmpty()) {
            // An empty or missing cache gives null, not an empty list.
            return null;
        }
        if (metaDataConfig == null || metaDataConfig.isEmpty()) {
            // With no metadata, the main page shows nothing, so every cached entry goes to the
            // secondary page. The cached list itself is returned, not a copy.
            return admConfigEntry;
        }
        List<RevisionThirdEntryEnum> result = new ArrayList<>(admConfigEntry);
        result.removeAll(metaDataConfig);
        return result;
    }

    // Maps a user-info type to the matching third-party login type, -1 if none.
    public static int btUserInfoType2ThirdLoginType(int sdkThirdLoginType) {
        // Types 2 to 5 each shift down by one, for example 3 becomes 2. Type 15 keeps its value.
        switch (sdkThirdLoginType) {
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 15:
                return 15;
            default:
                return -1;
        }
    }
}
