/*
 * Binds an ArrayList of MemberDetails to rows inflated from list_row, one row per element. The
 * list is held by reference, so getCount and getView read its current contents, and getItemId is
 * simply the position. getView reuses recycled rows through a ViewHolder kept in the row's tag,
 * fills the three text views, tags each action button with the member's EmailId, and has Picasso
 * load the profile image.
 */
package com.torvalio.websys.rwm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CustomListAdapter extends BaseAdapter {
    private ArrayList<MemberDetails> listData;
    private LayoutInflater layoutInflater;
    ImageDownloaderTask cTask;
    private Context activity;

    public CustomListAdapter(Context aContext, ArrayList<MemberDetails> listData) {
        this.listData = listData;
        layoutInflater = LayoutInflater.from(aContext);
        activity=aContext;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available; inflating with attachToRoot false
        // leaves the list view to add the row itself.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_row, parent, false);
            holder = new ViewHolder();
            holder.Name = (TextView) convertView.findViewById(R.id.txtName);
            holder.CasteDetail = (TextView) convertView.findViewById(R.id.txtCasteDetail);
            holder.location = (TextView) convertView.findViewById(R.id.txtlocation);
            holder.ProfImage = (ImageView) convertView.findViewById(R.id.profileImage);
            holder.btnViewMember = (ImageButton) convertView.findViewById(R.id.btnViewMemberProfile);
            holder.btnSendInterest = (ImageButton) convertView.findViewById(R.id.btnSentInterestToMember);
            holder.btnSendEmail = (ImageButton) convertView.findViewById(R.id.btnSentEmailToMember);

            // Keeping the holder in the tag lets later reuses of this row skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every bound value is set on each call because a recycled row still shows whichever
        // member it displayed before.
        MemberDetails member = listData.get(position);
        holder.Name.setText(member.Name);
        holder.CasteDetail.setText(member.CasteDetail);
        holder.location.setText(member.location);

        // Each button's tag carries the member's EmailId so a click handler can tell which member
        // the row belongs to.
        holder.btnViewMember.setTag(member.EmailId);
        holder.btnSendInterest.setTag(member.EmailId);
        holder.btnSendEmail.setTag(member.EmailId);

        // Picasso cancels any earlier request for the same ImageView, so a quickly recycled row
        // ends up showing this member's picture.
        if(holder.ProfImage !=null){
            Picasso.with(activity).load(member.ProfImage).into(holder.ProfImage);
        }

        return convertView;
    }
    static class ViewHolder {
        TextView Name;
        TextView CasteDetail;
        TextView location;
        ImageView ProfImage;
        ImageButton btnViewMember;
        ImageButton btnSendEmail;
        ImageButton btnSendInterest;

    }
}
