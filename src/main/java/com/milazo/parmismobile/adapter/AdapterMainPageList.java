/*
 * Shows the main page's modules by asking a factory to build one complete view for each title in
 * the list. Each position is its own view type, so onCreateViewHolder can read the title from that
 * type and build its view, and binding has nothing left to fill in.
 */
package com.milazo.parmismobile.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Main.MainModules.IMainListItemFactory;

import java.util.List;

public class AdapterMainPageList extends RecyclerView.Adapter<AdapterMainPageList.myViewHolder> {
    private List<String> objects;
    FragmentManager fm;
    private final IMainListItemFactory _factory;
    public AdapterMainPageList(List<String> objects,IMainListItemFactory factory, FragmentManager fm) {
        // The list is stored by reference, so items added to it later change what getItemCount
        // reports.
        this.objects = objects;
        this.fm=fm;
        _factory = factory;
    }


    @Override
    public int getItemCount() {
        return this.objects.size();
    }

    // the view type is the item position, so each row gets its own view from the factory
    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = _factory.make(objects.get(viewType), parent, LayoutInflater.from(parent.getContext()), parent.getContext(), fm).getView();
        return new myViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(myViewHolder holder, int position) {

    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        public myViewHolder(View itemView) {
            super(itemView);
        }
    }
}
