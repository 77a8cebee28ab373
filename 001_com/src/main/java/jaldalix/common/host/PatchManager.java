/*
 * Keeps the list of installed patches as one string joined with ';' in a SharedPreferences file
 * named after the Frankie patch directory, and decides how processes load and are told about
 * patches. With isUpdate true, the list is read from that file and entries whose target version
 * differs from the SDK version map are dropped. The pruned list is then written back, and the
 * dropped directories are removed through PatchStorage. With isUpdate false, the list is queried
 * from a content provider at the package name plus .frankie, falling back to the same file. init
 * must run first, since every preference access uses patchDirName. The static needNotifySubProcess
 * flag, set by checkNeedNotifySubProcess, decides whether savePatches notifies that provider.
 */
package jaldalix.common.host;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.bytedance.frankie.Frankie;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class PatchManager {

    private static final String SP_PATCH_KEY = "patch_sdk_key";
    private static final String PATCH_SEPARATOR = ";";
    /**
     * Maps each plugin name to the version its patches must target. ensureSdkVersionMap fills it
     * lazily and does not reload it once it is non-empty.
     */
    private static Map<String, String> sdkVersionMap = new HashMap<>();

    /**
     * Written only by checkNeedNotifySubProcess and read by notifySubProcess when config is false.
     * It starts false, so no notification is sent before the first check.
     */
    private static boolean needNotifySubProcess = false;
    /**
     * Null until init runs. Every method that opens SharedPreferences uses it as the file name.
     */
    private static String patchDirName;

    public static void init(){
        patchDirName = Frankie.getInstance().getFrankieConfig().getPatchDirName();
    }

    public static List<PatchInfo> getPatches(Context context, boolean isUpdate) {
        if(isUpdate){
            return getPatchesFromSp(context);
        }else{
            return getPatchesFromProvider(context);
        }
    }

    /**
     * Unlike getPatchesFromProvider, this path throws on a null context or an empty version map
     * instead of returning an empty list.
     */
    private static List<PatchInfo> getPatchesFromSp(Context context) {
        if (context == null) {
            throw new RuntimeException("Context could not be null");
        }
        ensureSdkVersionMap();
        if (sdkVersionMap == null || sdkVersionMap.isEmpty()) {
            throw new RuntimeException("UPDATE_VERSION_CODE could not be null");
        }

        Log.d("Frankie", "getPatchesFromSp");
        SharedPreferences sp = context instanceof Context
                ? XMLParseInstrumentation.getSharedPreferences(
                context,
                patchDirName,
                Context.MODE_PRIVATE
        )
                : context.getSharedPreferences(
                patchDirName,
                Context.MODE_PRIVATE
        );

        String patchSdkString = sp.getString(SP_PATCH_KEY, "");
        if (TextUtils.isEmpty(patchSdkString)) {
            return new ArrayList<>();
        }
        List<PatchInfo> list = PatchUtils.parsePatches(patchSdkString, PATCH_SEPARATOR);
        if (list == null || list.isEmpty()) {
            return new ArrayList<>();
        }
        boolean patchUpdate = false;
        Iterator<PatchInfo> iterator = list.iterator();
        Set<String> dirremove = new HashSet<>();
        while (iterator.hasNext()) {
            PatchInfo info = iterator.next();
            if (info == null || info.getName() == null) {
                continue;
            }
            Pair<String, String> pair = PatchUtils.parseNameAndVersion(info.getName());
            if (pair == null) {
                continue;
            }
            String plugin = pair.first;
            if (plugin == null) {
                continue;
            }
            String targetVersion = pair.second;
            // A plugin missing from the map gives null here. TextUtils.equals treats null as
            // unequal to any non-null version, so such patches are dropped as well, while two
            // nulls count as equal and the patch is kept. Example: a name parsed to plugin p with
            // version 2, while the map holds 3 for p, is removed and its name recorded for
            // directory deletion.
            String limitVersion = sdkVersionMap.get(plugin);
            // drop patches built for another sdk version
            if (!TextUtils.equals(targetVersion, limitVersion)) {
                iterator.remove();
                patchUpdate = true;
                dirremove.add(info.getName());
            }
        }
        // Only when something was dropped does the pruned list get saved and the recorded names
        // get handed to PatchStorage. Saving may notify the provider.
        if(patchUpdate){
            savePatches(context,list,true);
            if(!dirremove.isEmpty()){
                PatchStorage.removePatches(patchDirName,dirremove);
            }
        }
        return list;
    }

    /**
     * Afterwards the map is non-null but may still be empty, which getPatchesFromSp rejects.
     */
    private static void ensureSdkVersionMap() {
        if (sdkVersionMap == null || sdkVersionMap.isEmpty()) {
            sdkVersionMap = Frankie.getInstance().getSdkVersionMap();
        }
        if (sdkVersionMap == null) {
            sdkVersionMap = new HashMap<>();
        }

    }

    /**
     * Any failure of the provider call, including a missing provider, is caught, and the local
     * preferences file is read instead. If that also throws, an empty list is returned. A null
     * Bundle is read as an empty string.
     */
    public static List<PatchInfo> getPatchesFromProvider(Context context) {
        if (context == null) {
            return new ArrayList<>();
        }
        try {
            Log.d("Frankie", "getPatchesFromProvider");
            Uri uri = Uri.parse("content://" + context.getPackageName() + ".frankie");
            Bundle result = context.getContentResolver().call(uri,"query",null,null);
            String patchSdkString = result != null ? result.getString(SP_PATCH_KEY) : "";
            return PatchUtils.parsePatches(patchSdkString, PATCH_SEPARATOR);
        }catch (Throwable e){
            Log.e("Frankie","getPatchesFromProvider failed",e);
            try {
                SharedPreferences sp = context instanceof Context
                        ? XMLParseInstrumentation.getSharedPreferences(
                        context,
                        patchDirName,
                        Context.MODE_PRIVATE
                )
                        : context.getSharedPreferences(
                        patchDirName,
                        Context.MODE_PRIVATE
                );

                String patchSdkString = sp.getString(SP_PATCH_KEY, "");
                return PatchUtils.parsePatches(patchSdkString, PATCH_SEPARATOR);
            } catch (Throwable e1) {
                Log.e("Frankie","getPatchesFromProvider failed",e1);
                return new ArrayList<>();
            }
        }
    }

    /**
     * Does nothing unless patchUpdate is true. If the joined string already equals the stored one,
     * an unchanged list neither rewrites the file nor notifies. A changed list is stored with
     * apply, which writes to disk asynchronously. It is followed by notifySubProcess with config
     * false, which calls the provider only if checkNeedNotifySubProcess has already set the flag
     * for this list.
     */
    public static void savePatches(Context context, List<PatchInfo> list, boolean patchUpdate) {
        if(!patchUpdate){
            return;
        }
        Objects.requireNonNull(context, "Context could not be null");

        SharedPreferences sp = context instanceof Context
                ? XMLParseInstrumentation.getSharedPreferences(
                context,
                patchDirName,
                Context.MODE_PRIVATE
        ) :
                context.getSharedPreferences(
                        patchDirName,
                        Context.MODE_PRIVATE
                );
        String listString = PatchUtils.joinPatches(list, PATCH_SEPARATOR);
        if (listString.equals(sp.getString(SP_PATCH_KEY, ""))) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_PATCH_KEY, listString == null ? "" : listString);
        editor.apply();
        notifySubProcess(context,false);
        Log.d("Frankie", "savePatchesList, sp changed! notifySubProcess");
    }

    public static void clearPatches(Context context) {
        SharedPreferences sp = context instanceof Context
                ? XMLParseInstrumentation.getSharedPreferences(
                context,
                patchDirName,
                Context.MODE_PRIVATE
        ) :
                context.getSharedPreferences(
                        patchDirName,
                        Context.MODE_PRIVATE
                );
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_PATCH_KEY, "");
        // commit writes synchronously, so the empty list is on disk when this method returns,
        // unlike the apply in savePatches.
        editor.commit();
    }

    /**
     * The condition reduces to config or needNotifySubProcess. true forces the notify call, while
     * false sends it only when the last checked list had a sub-process patch. Failures, including
     * a null context, are logged and swallowed.
     */
    public static void notifySubProcess(Context context, boolean config) {
        try {
            // notify when forced, or when a patch supports sub processes
            if (config || (!config && needNotifySubProcess)) {
                Uri uri = Uri.parse("content://" + context.getPackageName() + ".frankie");
                context.getContentResolver().call(uri,"notify",null,null);
            }
        }catch (Exception e){
            Log.e("Frankie","sharePref notifySubProcess error!");
        }
    }

    /**
     * An empty list gives true and a null list false. Otherwise the result is true as soon as a
     * non-null entry has isSupportSubProcess set; for example, flags false then true return true
     * at the second entry.
     */
    public static boolean isSupportSubProcess(List<PatchInfo> list){
        if (list != null && list.size() <= 0)
            return true;
        if(list != null){
            for (PatchInfo info : list) {
                if (info != null && info.isSupportSubProcess) {
                    Log.d("Frankie", "isSupportSubProcess:true");
                    return true;
                }
            }
        }
        Log.d("Frankie", "isSupportSubProcess:false");
        return false;
    }

    /**
     * When patchUpdate is false, the previous flag value is left as it is. Otherwise the flag ends
     * true only if at least one entry supports sub-processes. An empty or null list sets it false.
     */
    public static void checkNeedNotifySubProcess(List<PatchInfo> list,boolean patchUpdate){
        if(!patchUpdate){
            return;
        }
        if (list != null && list.size() <= 0){
            needNotifySubProcess = false;
            return;
        }
        if (list != null && list.size() > 0) {
            needNotifySubProcess = false;
            for (int i = 0; i < list.size(); i++) {
                if(list.get(i).isSupportSubProcess) {
                    needNotifySubProcess = true;
                }
            }
        } else {
            needNotifySubProcess = false;
        }
        Log.d("Frankie", "checkNeedNotifySubProcess:" + needNotifySubProcess);
    }

    /**
     * Loading counts as asynchronous unless some non-null entry has asyncLoad false. An empty or
     * null list gives true, while asyncLoad values true then false give false at the second entry.
     */
    public static boolean isAsyncLoad(List<PatchInfo> list){
        if (list != null && list.size() <= 0) {
            Log.d("Frankie", "list.size()==0;isAsyncLoad:true");
            return true;
        }
        if(list != null) {
            Iterator<PatchInfo> iterator = list.iterator();
            while (iterator.hasNext()) {
                PatchInfo info = iterator.next();
                if (info != null && !info.asyncLoad) {
                    Log.d("Frankie", "isAsyncLoad:false");
                    return false;
                }
            }
        }
        Log.d("Frankie", "isAsyncLoad:true");
        return true;
    }

    /**
     * Opens the preferences file only as a probe. Only an IllegalStateException turns into false;
     * any other exception reaches the caller.
     */
    public static boolean canGetSharedPreferences(Context context){
        try{
            SharedPreferences sharedPreferences = context instanceof Context
                    ? XMLParseInstrumentation.getSharedPreferences(
                    context,
                    patchDirName,
                    Context.MODE_PRIVATE
            )
                    : context.getSharedPreferences(
                    patchDirName,
                    Context.MODE_PRIVATE
            );
            Log.d("Frankie", "try to get sp successfully!");
            return true;
        }catch (IllegalStateException e){
            Log.d("Frankie", "try to get sp failed", e);
            return false;
        }
    }
}
