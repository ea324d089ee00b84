package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.AppItem;

import com.renlavia.prumobiv2ug.R;

import java.util.List;

/**
 * Shows each AppItem as a row_item view. The list is kept by reference, not copied.
 */
public class AppListAdapter extends BaseAdapter {
    public Context context;
    public List<AppItem> items;

    public AppListAdapter(Context context, List<AppItem> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the first index holding an equal item, so duplicate entries share one id.
        return items.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        //Get the layout inflater from the context
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //A view is the software representation of an item on the phone screen
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_item, null);
            viewHolder = new ViewHolder();

            //Map elements in row_item to these variables
            viewHolder.nameView = convertView.findViewById(R.id.appname);
            viewHolder.iconView = convertView.findViewById(R.id.appicon);

            // The holder rides on the view's tag so a recycled row skips findViewById; every
            // convertView passed back must have come from this method.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //Get entries of list from result
        AppItem entry = items.get(position);

        viewHolder.nameView.setText(entry.name);
        viewHolder.iconView.setImageDrawable(entry.icon);
        return convertView;
    }

    //Collects views into an object we use in the getView method
    public class ViewHolder {
        public ImageView iconView;
        public TextView nameView;
    }
}
