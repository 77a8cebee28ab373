/*
 * Shows a list of DebugInfoItem name/value pairs in a RecyclerView and lets the user copy a value
 * by long-pressing it. RecyclerView calls onCreateViewHolder, which inflates a row whose layout
 * and view ids are looked up by name through DynamicR. onBindViewHolder then fills that holder's
 * two TextViews from the item at the same index and attaches the copy listener. Every method first
 * passes its arguments to PatchProxy.proxy; when that returns a result, the method returns it, or
 * simply returns, instead of running its own body.
 */
package jaldalix.common.host;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.android.ClipboardCompat;
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class DebugInfoAdapter extends RecyclerView.Adapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The list given to the constructor, kept by reference. getItemCount treats a null list as
     * zero rows. Binding indexes straight into the list, so it must hold an item for every
     * position RecyclerView asks for.
     */
    private ArrayList<DebugInfoItem> debugInfoList;


    public DebugInfoAdapter(ArrayList<DebugInfoItem> debugInfoList) {
        super();
        this.debugInfoList = debugInfoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "69cb3992923de94263013b40bf22cd48");
        if (result != null) {
            return (RecyclerView.ViewHolder) result.result;
        }
        return createDebugInfoViewHolder(parent, viewType);
    }

    /**
     * Inflates with attachToRoot false, so RecyclerView rather than this method adds the row to
     * parent. The layout id is resolved from its name at run time instead of from a generated R
     * field.
     */
    public DebugInfoViewHolder createDebugInfoViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "69cb3992923de94263013b40bf22cd48");
        if (result != null) {
            return (DebugInfoViewHolder) result.result;
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layout = DynamicR.getResId("jaldalix_item_debug_info", "layout");
        View view = inflater instanceof LayoutInflater
                ? XMLParseInstrumentation.inflate(inflater, layout, parent, false)
                : inflater.inflate(layout, parent, false);
        return new DebugInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(index)}, this, changeQuickRedirect, false, "cd15f68c685a3ce9b5835e845296a820") != null) {
            return;
        }
        onBindViewHolder((DebugInfoViewHolder) viewHolder, index);
    }

    public void onBindViewHolder(DebugInfoViewHolder holder, int index) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(index)}, this, changeQuickRedirect, false, "e66a30bcc862f375ac77befaea6cfc75") != null) {
            return;
        }
        // The long-click listener below closes over this item, so a recycled row that is bound
        // again gets a new listener for its new item.
        DebugInfoItem info = debugInfoList.get(index);
        holder.nameView.setText(info.name);
        holder.valueView.setText(info.value);
        holder.valueView.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public boolean onLongClick(View v) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "3e95f4740df4b95fd99ce41f2b428f29");
                if (result != null) {
                    return (Boolean) result.result;
                }
                Context context = v.getContext();
                String value = info.value;
                try {
                    if (context != null && !StringUtils.isEmpty(value)) {
                        // The value is copied with an empty clipboard label, and only when there
                        // is a context and a non-empty value. The toast naming the item is shown
                        // in either case.
                        ClipboardCompat.setText(context, "", value);
                    }
                    Toast.makeText(context, info.name + "已复制到粘贴板", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    // An exception from the clipboard or the toast makes the listener report the
                    // long press as not handled.
                    return false;
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "04c60b8e0c82ce95723ae77eee48c242");
        if (result != null) {
            return (Integer) result.result;
        }
        return debugInfoList != null ? debugInfoList.size() : 0;
    }

    /**
     * Holds the two TextViews of one row, found once by the id names tv_name and tv_value, so
     * binding never searches the view tree.
     */
    public static class DebugInfoViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView valueView;

        public DebugInfoViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(DynamicR.getResId("tv_name", "id"));
            valueView = (TextView) itemView.findViewById(DynamicR.getResId("tv_value", "id"));
        }
    }
}
