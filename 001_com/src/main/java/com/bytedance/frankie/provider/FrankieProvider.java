/*
 * Answers cross-process requests for patch state through ContentProvider.call rather than through
 * rows. call() maps "query", "query_so_patch_info", "notify" and "clear" to private handlers.
 * Every handler except notify first checks Frankie's config and gives up while it is null, so
 * callers must wait until the main process has set it up. Patch state sits in a SharedPreferences
 * file named by the config's patch dir name, under "patch_sdk_key"; query reads that key and clear
 * blanks it.
 */
package com.bytedance.frankie.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.frankie.Frankie;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

import jaldalix.common.host.abov;
import jaldalix.common.host.abqf;

public class FrankieProvider extends ContentProvider {

    /**
     * No rows are stored, so the CRUD overrides below return null or zero and all real work goes
     * through call().
     */
    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query (Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType (Uri uri) {
        return null;
    }

    @Override
    public Uri insert (Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete (Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update (Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Log.d("Frankie", "FrankieProvider call:" + method + ", processName:" + abov.dr());
        // Only "query" and "query_so_patch_info" return a bundle; "notify", "clear" and any
        // unknown method fall through to null.
        if ("query".equals(method)) {
            return queryPatchInfo();
        } else if ("notify".equals(method)) {
            notifySubProcess();
        } else if ("clear".equals(method)) {
            clearSpForCrash();
        } else if ("query_so_patch_info".equals(method)) {
            return querySoPatchInfo(arg);
        }

        return null;
    }

    private Bundle querySoPatchInfo(String arg) {
        if (Frankie.getInstance().getFrankieConfig() == null) {
            Log.e("Frankie", "querySoPatchInfo, main process not ready");
            return null;
        }

        Bundle bundle = new Bundle();
        // Whatever is returned for arg is put in the bundle as is under "sp_hotfix_so".
        String soKey = abqf.dm().br(arg);
        bundle.putString("sp_hotfix_so", soKey);
        return bundle;
    }

    private Bundle queryPatchInfo() {
        if (Frankie.getInstance().getFrankieConfig() == null) {
            Log.e("Frankie", "main process not ready, please wait main process notify!");
            return null;
        }

        Bundle bundle = new Bundle();
        Context context = getContext();
        String tag = Frankie.getInstance().getFrankieConfig().getPatchDirName();

        SharedPreferences preferences;
        if (context instanceof Context) {
            preferences = XMLParseInstrumentation.getSharedPreferences(context, tag, Context.MODE_PRIVATE);
        } else {
            preferences = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        }

        // A missing key comes back as an empty string, the same value clearSpForCrash writes, so
        // callers see no patch either way.
        String value = preferences.getString("patch_sdk_key", "");
        bundle.putString("patch_sdk_key", value);
        return bundle;
    }

    private void notifySubProcess() {
        try {
            Uri uri = Uri.parse("content://" + getContext().getPackageName() + ".frankie");
            getContext().getContentResolver().notifyChange(uri, null);
        } catch (Exception e) {
            Log.e("Frankie", "notifySubProcess failed! " + Log.getStackTraceString(e));
        }
    }

private void clearSpForCrash() {
    if (Frankie.getInstance().getFrankieConfig() == null) {
        Log.e("Frankie", "clearSpForCrash, main process not ready");
        return;
    }
    Context context = getContext();
    String tag = Frankie.getInstance().getFrankieConfig().getPatchDirName();

    SharedPreferences preferences;
    if (context instanceof Context) {
        preferences = XMLParseInstrumentation.getSharedPreferences(context, tag, Context.MODE_PRIVATE);
    } else {
        preferences = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
    }

    SharedPreferences.Editor editor = preferences.edit();
    // The key is set to empty rather than removed, and commit writes before returning, so a query
    // right after sees the cleared value.
    editor.putString("patch_sdk_key", "");
    editor.commit();
}
}
