/*
 * Provides a custom dislike dialog for the ad SDK that lists reason words as centered text rows
 * and reports the one tapped. The constructor flattens the given words into a new single-level
 * list. The inner adapter serves that list to the list view found in onCreate. A tap dismisses the
 * dialog before passing the chosen word to the listener set through setClickListener.
 */
package app.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;

import app.resources.IdRes;
import app.resources.LayoutRes;

import java.util.ArrayList;
import java.util.List;

public class FilterDislikeDialog extends TTDislikeDialogAbstract {
    private FilterWordListener clickListener;
    /**
     * A new list built by flattenWords, so later changes to the caller's list do not show here,
     * though the word objects are shared.
     */
    final List<FilterWord> filterWords;

    public FilterDislikeDialog(Context context, List<FilterWord> filterWords) {
        super(context);
        this.filterWords = flattenWords(filterWords);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TTDislikeListView listView = findViewById(IdRes.lv_dislike_custom);
        listView.setAdapter(new FilterWordAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Dismisses before the callback, so the dialog closes even if no listener is set.
                dismiss();
                if (clickListener != null) {
                    FilterWord item = null;
                    try {
                        // If the adapter lookup throws, item stays null and the listener still
                        // receives that null.
                        item = (FilterWord) adapterView.getAdapter().getItem(i);
                    } catch (Throwable e) {
                    }
                    clickListener.onSelected(item);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.dlg_dislike_custom;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        // Reports the list view id that onCreate also looks up; no personalization prompt views
        // are declared below.
        return new int[]{IdRes.lv_dislike_custom};
    }

    @Override
    public int[] getPersonalizationPromptIds() {
        return new int[]{};
    }

    public void setClickListener(FilterWordListener listener) {
        this.clickListener = listener;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    /**
     * 将带子选项的过滤词展开为一层列表
     */
    private List<FilterWord> flattenWords(List<FilterWord> filterWords) {
        // Depth-first: a word with second-level options is replaced by its flattened options in
        // order, so [A, B{B1, B2}, C] becomes [A, B1, B2, C]. A null input gives an empty list.
        List<FilterWord> ret = new ArrayList<>();
        if (filterWords != null) {
            for (FilterWord w : filterWords) {
                if (w.hasSecondOptions()) {
                    ret.addAll(flattenWords(w.getOptions()));
                } else {
                    ret.add(w);
                }
            }
        }
        return ret;
    }

    class FilterWordAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int index) {
            return filterWords == null ? null : filterWords.get(index);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            FilterWord item = (FilterWord) getItem(i);
            // A new TextView is made for every row, and the recycled view argument is ignored.
            TextView textView = new TextView(getContext());
            textView.setPadding(40, 40, 40, 40);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setText(item.getName());
            return textView;
        }
    }

    /**
     * 不喜欢原因点击回调
     */
    public static interface FilterWordListener {
        void onSelected(FilterWord filterWord);
    }
}
