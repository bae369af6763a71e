package com.ms.engage.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ms.engage.model2.AccessMember;

import java.util.ArrayList;

/**
 * The "who has access" rows of the share screen of a document or folder: each member's name and
 * the access they have. The adapter keeps its own copy of the members; addItems replaces it.
 */
public class AccessListAdapter extends RecyclerView.Adapter<AccessListAdapter.MemberViewHolder> {

    private final Context context;
    private final ArrayList<AccessMember> members = new ArrayList<>();

    public AccessListAdapter(Context context, ArrayList<AccessMember> members) {
        this.context = context;
        this.members.addAll(members);
    }

    /** Shows the given members instead of the ones shown. */
    public void addItems(ArrayList<AccessMember> newMembers) {
        members.clear();
        members.addAll(newMembers);
        notifyDataSetChanged();
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        AccessMember member = members.get(position);
        holder.nameText.setText(member.name);
        holder.roleText.setText(member.role);
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    static class MemberViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView roleText;

        MemberViewHolder(View view) {
            super(view);
            nameText = view.findViewById(android.R.id.text1);
            roleText = view.findViewById(android.R.id.text2);
        }
    }
}
