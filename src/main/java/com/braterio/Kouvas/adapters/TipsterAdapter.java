/*
 * Draws each Tipster as a tipster_row view that shows only its name, reusing recycled rows through
 * a ViewHolder kept in the view's tag.
 */
package com.braterio.Kouvas.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.braterio.Kouvas.R;
import com.braterio.Kouvas.otherClasses.Tipster;

import java.util.ArrayList;

public class TipsterAdapter extends ArrayAdapter<Tipster> {

    public TipsterAdapter(Context context, ArrayList<Tipster> tipsters) {
        super(context, R.layout.tipster_row ,tipsters);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Tipster mTipster = getItem(position);
        ViewHolder viewHolder;
        // A null convertView means there is no recycled row. The new one is inflated with
        // attachToRoot false because the ListView attaches rows itself.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.tipster_row, parent, false);
            viewHolder.tipsterName = convertView.findViewById(R.id.tipster_name);
            convertView.setTag(viewHolder);
        } else {
            // Every row made above gets its holder tagged, so a recycled view always carries one.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tipsterName.setText(mTipster.getName());
        return convertView;
    }

    /**
     * Caches the name TextView so recycled rows skip the findViewById lookup.
     */
    private static class ViewHolder {
        TextView tipsterName;
    }
}
