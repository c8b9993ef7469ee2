/*
 * Builds drawer menu rows for a list widget from MenuModel entries, each showing an icon and a
 * title. The entry's status flag picks the row background: the app background color when true,
 * white when false. The caller changes how a row looks by flipping status and letting the adapter
 * redraw.
 */
package com.zenlemex.live.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.zenlemex.live.R
import com.zenlemex.live.modal.MenuModel

class MenuAdapter(private val menuItemList: ArrayList<MenuModel>, val context: Context)
    : BaseAdapter() {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_drawer_menu_layout, null)
        val icon = view.findViewById(R.id.icon) as ImageView
        val name = view.findViewById(R.id.name) as TextView
        icon.setImageResource(menuItemList[position].icon)
        name.text = menuItemList[position].title
        val baseView = view.findViewById(R.id.itemView) as RelativeLayout
        // Both branches set a color, so a row never keeps the background from an earlier status.
        if (menuItemList[position].status) {
            baseView.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.colorBackgroundApp))
        } else {
            baseView.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.colorWhite))

        }
        return view
    }

    override fun getItem(position: Int): Any {
        return menuItemList[position]
    }

    override fun getItemId(position: Int): Long {
        // Every row reports id 0, so callers must identify items by position or through getItem.
        return 0
    }

    override fun getCount(): Int {
        return menuItemList.size
    }
}
