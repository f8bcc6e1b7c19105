/*
 * Binds a list of shipment records to RecyclerView rows, showing each record's text, image,
 * favourite, payment and delivery state, and sends row actions back to HomePageActivity. Two
 * static lists are shared by all instances: the displayed list, which is the caller's own list
 * object, and a copy taken at construction that the filter searches. publishResults rewrites the
 * displayed list in place. selectAll, unselectall and the contextual-mode methods only flip a flag
 * and rebind, so onBindViewHolder reads those flags for every visible row. Checkbox changes update
 * aCount and the activity's selection, and onViewRecycled unchecks a view before it is reused.
 */
package com.brimevio.Shipment_Tracking.RecyclerViewClasses;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.brimevio.Shipment_Tracking.HomePageActivity;
import com.brimevio.Shipment_Tracking.R;

import java.util.ArrayList;
import java.util.List;

public class DatabaseRecyclerAdapter extends RecyclerView.Adapter<DatabaseRecyclerAdapter.DatabaseViewHolder> implements Filterable, AdapterView.OnItemSelectedListener {
    /**
     * The list the rows show. It is static, so every adapter instance shares it, and the
     * constructor stores the caller's list object itself, so filtering changes that list too.
     */
    static ArrayList<ModelClass> objectModelClassArrayList;
    /**
     * Unfiltered copy taken in the constructor; performFiltering reads only this, so a shorter
     * query can widen the result back to the full set.
     */
    static ArrayList<ModelClass> objFilterList;
    /**
     * Read in every bind to set each checkbox; flipping it and rebinding is how select all reaches
     * each row, including rows bound later while scrolling.
     */
    private boolean isSelectedAll = false;
    /**
     * When true, rows show the checkbox and hide the options and track-again controls.
     */
    private boolean iscontexual_mode_view = false;
    /**
     * Checks minus unchecks seen by the checkbox listeners; a checked view that gets recycled is
     * unchecked and so also lowers it.
     */
    public int aCount = 0;
    private Context mCtx;
    HomePageActivity homePageActivity;
    /**
     * Receives the row's record and position when its track-again button is tapped.
     */
    private SelectedUser selectedUser;

    public interface SelectedUser {
        void selectedUser(ModelClass item, int position);
    }

    /**
     * The caller's list is kept by reference for display; only objFilterList is a fresh copy.
     */
    public DatabaseRecyclerAdapter(ArrayList<ModelClass> objectModelClassArrayList, HomePageActivity homePageActivity, SelectedUser selectedUser, Context mCtx) {
        this.objectModelClassArrayList = objectModelClassArrayList;
        this.objFilterList = new ArrayList(objectModelClassArrayList);
        this.mCtx = mCtx;
        this.homePageActivity = homePageActivity;
        this.selectedUser = selectedUser;
    }

    @Override
    public DatabaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the layout's size parameters apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_layout, parent, false);
        return new DatabaseViewHolder(view, homePageActivity, selectedUser);
    }

    /**
     * notifyDataSetChanged rebinds all visible rows, and each bind then checks its box, which
     * fires the checkbox listener and adds that row to the selection.
     */
    public void selectAll() {
        this.isSelectedAll = true;
        notifyDataSetChanged();
    }

    public void unselectall() {
        this.isSelectedAll = false;
        notifyDataSetChanged();
    }

    /**
     * Switches rows to selection mode; the rebind shows checkboxes and hides the options menu and
     * track button.
     */
    public void contexual_mode_view_ON() {
        this.iscontexual_mode_view = true;
        notifyDataSetChanged();
    }

    public void contexual_mode_view_OFF() {
        this.iscontexual_mode_view = false;
        notifyDataSetChanged();
    }

    private void thisWasClicked(int position) {

        // Positions below zero or above the list size leave aCount unchanged.
        if (position < 0 || position > objectModelClassArrayList.size()) return;

        aCount++;

    }

    private void thisWasClicked_remove(int position) {

        if (position < 0 || position > objectModelClassArrayList.size()) return;

        aCount--;
    }

    @Override
    public void onBindViewHolder(final DatabaseViewHolder databaseViewHolder, final int position) {

        final ModelClass objModelClass = objectModelClassArrayList.get(position);
        databaseViewHolder.id.setText(String.valueOf(objModelClass.getId_item()));
        databaseViewHolder.id.setTag(String.valueOf(objModelClass.getId_item()));

        databaseViewHolder.nameText.setText(objModelClass.getName_item());
        databaseViewHolder.courier_nameText.setText(objModelClass.getCourier_name_item());

        databaseViewHolder.track_id.setText(objModelClass.getTracking_id_item());
        byte[] imgByte = objModelClass.getImage();
        // The image bytes must be non-null, since their length is read; decodeByteArray returns
        // null for bytes it cannot decode, which leaves the image view empty.
        Bitmap bmp = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
        databaseViewHolder.order_image_item.setImageBitmap(bmp);
        // Long tracking ids are shown as a generic link label
        if(objModelClass.getTracking_id_item().length() >= 20){
            databaseViewHolder.trackingIDText.setText("courier website link");
        }else{
            databaseViewHolder.trackingIDText.setText(objModelClass.getTracking_id_item());
        }
        databaseViewHolder.urlText.setText(objModelClass.getUrl_item());
        databaseViewHolder.Currency_set.setText(objModelClass.getCurrency());
        // Long values are masked, keeping only their last digits
        if(objModelClass.getPrice_item().length() > 5) {
            // Example: price "123456.78" (9 characters) keeps its last 5, "56.78", shown as
            // "***56.78"; "99.50" is shown as is.
            String price_substring = objModelClass.getPrice_item().substring(objModelClass.getPrice_item().length() - 5);
            databaseViewHolder.priceText.setText("***" + price_substring);
        }else{
            databaseViewHolder.priceText.setText(objModelClass.getPrice_item());
        }
        // Quantity keeps its last two characters: "1234" shows as "**34", while "12" stays "12".
        if(objModelClass.getQty_item().length() > 2) {
            String qty_substring = objModelClass.getQty_item().substring(objModelClass.getQty_item().length() - 2);
            databaseViewHolder.textView_QTY_item.setText("**" + qty_substring);
        }else{
            databaseViewHolder.textView_QTY_item.setText(objModelClass.getQty_item());
        }

        databaseViewHolder.time.setText(objModelClass.getTime());


        // Only "no" and "yes" set the icon; any other value leaves the icon the recycled view last
        // had.
        if (objModelClass.getFavourite_item().equals("no")) {

            databaseViewHolder.textView_favourite_item.setImageResource(R.drawable.favorite_border_24_no);

        } else if (objModelClass.getFavourite_item().equals("yes")) {
            databaseViewHolder.textView_favourite_item.setImageResource(R.drawable.favorite_border_24_yes);
        }
        // Only "pending" and "complete" set the text, switch state, dot and card colour. Other
        // values keep what the recycled view last showed.
        if (objModelClass.getDelivery_status().equals("pending")) {
            databaseViewHolder.textView_Delivery_status_item.setText("pending");
            databaseViewHolder.itemLayout.setBackgroundResource(R.color.cardView);
            databaseViewHolder.item_payment_switch.setEnabled(true);

            databaseViewHolder.pending_dot.setImageResource(R.drawable.pending);

        } else if (objModelClass.getDelivery_status().equals("complete")) {
            databaseViewHolder.textView_Delivery_status_item.setText("Delivered");
            databaseViewHolder.itemLayout.setBackgroundResource(R.color.lightGrey);
            databaseViewHolder.item_payment_switch.setEnabled(false);

            databaseViewHolder.pending_dot.setImageResource(R.drawable.ic_baseline_done_24);

            // This replaces the lightGrey set just above, so delivered rows end with
            // background_delivered.
            databaseViewHolder.itemLayout.setBackgroundResource(R.color.background_delivered);
        }

        // The listener of the row this view showed before is removed first, so setting the switch
        // for this row writes nothing.
        databaseViewHolder.item_payment_switch.setOnCheckedChangeListener(null);
        // Only the exact string "Unpaid" counts as unpaid; any other value, including "paid",
        // checks the switch.
        if (objModelClass.getPayment_item().equals("Unpaid")) {

            databaseViewHolder.item_payment_switch.setChecked(false);

            databaseViewHolder.paid_status.setText("Payment status : UNPAID");
            // Set after the delivery-status colour, so an unpaid row is red whether pending or
            // delivered; paid rows keep the status colour.
            databaseViewHolder.itemLayout.setBackgroundResource(R.color.unpaid_red);
        } else {

            databaseViewHolder.item_payment_switch.setChecked(true);

            databaseViewHolder.paid_status.setText("Payment status : PAID");

        }

        databaseViewHolder.txtOptionDigit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap builds a new menu anchored at the options view.
                PopupMenu pm = new PopupMenu(mCtx, databaseViewHolder.txtOptionDigit);
                pm.inflate(R.menu.options_menu);
                pm.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.Delete:
                                // Every menu action passes the position captured when this row was
                                // bound, not the position at tap time.
                                homePageActivity.deleteRow(position);
                                return true;
                            case R.id.Update:
                                homePageActivity.updateDialogShow(position);

                                return true;
                            case R.id.view_image:
                                homePageActivity.Full_view_image(position);
                                return true;
                            case R.id.copy:
                                homePageActivity.CopyItemNumber(position);
                                return true;
                            case R.id.Share:
                                homePageActivity.SharingData(position);
                                return true;
                            default:
                                return false;
                        }
                    }
                });
                pm.show();
            }
        });
        // A view comes here unchecked from onViewRecycled. This bind's listener is attached before
        // the checkbox is set, so a select all reaches this row and no other.
        databaseViewHolder.cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking tints the row and raises aCount; unchecking restores the card colour
                // and lowers it. Both branches pass the record to add_selected_ItemList and
                // refresh the activity's counter.
                if (isChecked) {
                    databaseViewHolder.itemLayout.setBackgroundResource(R.color.cyan_light);

                    thisWasClicked(position);
                    homePageActivity.add_selected_ItemList(objModelClass);
                    homePageActivity.item_select_counter();

                } else {

                    databaseViewHolder.itemLayout.setBackgroundResource(R.color.cardView);

                    thisWasClicked_remove(position);
                    homePageActivity.add_selected_ItemList(objModelClass);
                    homePageActivity.item_select_counter();


                }
            }
        });
        if (!isSelectedAll) {
            databaseViewHolder.cb_select.setChecked(false);
        } else {
            databaseViewHolder.cb_select.setChecked(true);
        }
        // Outside contextual mode the checkbox is hidden, but the checked state set above still
        // applies.
        if (!iscontexual_mode_view) {

            databaseViewHolder.cb_select.setVisibility(View.GONE);

            databaseViewHolder.txtOptionDigit.setVisibility(View.VISIBLE);
            databaseViewHolder.btnTrackAgain.setVisibility(View.VISIBLE);
        } else {
            databaseViewHolder.cb_select.setVisibility(View.VISIBLE);

            databaseViewHolder.txtOptionDigit.setVisibility(View.GONE);
            databaseViewHolder.btnTrackAgain.setVisibility(View.GONE);
        }


        // The tap only asks the activity to store the flipped value for this id; the icon here
        // changes only when the row is bound again.
        databaseViewHolder.textView_favourite_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (objModelClass.getFavourite_item().equals("yes")) {
                    homePageActivity.favourite_update(objModelClass.getId_item(), "no");
                } else if (objModelClass.getFavourite_item().equals("no")) {
                    homePageActivity.favourite_update(objModelClass.getId_item(), "yes");
                }


            }
        });
        // Attached after setChecked, so binding writes nothing; from here on each user toggle
        // stores "paid" or "Unpaid" for this record's id.
        databaseViewHolder.item_payment_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    homePageActivity.update_payment("paid", objModelClass.getId_item());

                } else {
                    homePageActivity.update_payment("Unpaid", objModelClass.getId_item());
                }
            }
        });
    }

    /**
     * A view leaving its row is unchecked while that row's listener is still attached, so the row
     * leaves the selection with its view.
     */
    @Override
    public void onViewRecycled(DatabaseViewHolder databaseViewHolder) {
        databaseViewHolder.cb_select.setChecked(false);
        super.onViewRecycled(databaseViewHolder);
    }

    /**
     * The row shown at this adapter position.
     */
    public ModelClass getItem(int position) {
        return objectModelClassArrayList.get(position);
    }

    @Override
    public int getItemCount() {
        // The count follows the displayed list, so it shrinks while a filter is applied.
        return objectModelClassArrayList.size();
    }

    /**
     * Looks up every view of a row once and attaches the listeners that do not depend on the bound
     * record; these read the row's position at click time through getAdapterPosition.
     */
    public static class DatabaseViewHolder extends RecyclerView.ViewHolder {

        private static final String TAG = "DatabaseViewHolder";
        public TextView id, time, nameText, courier_nameText, trackingIDText, urlText, priceText, textView_QTY_item, textView_Delivery_status_item,track_id;
        public TextView paid_status, Currency_set;
        public Switch item_payment_switch;



        public CheckBox cb_select;

        public LinearLayout itemLayout;
        public LinearLayout btnTrackAgain;
        public TextView txtOptionDigit;
        public ImageView textView_favourite_item;
        public ImageView order_image_item, pending_dot;
        CardView cardView;

        public DatabaseViewHolder(View itemView, HomePageActivity homePageActivity, SelectedUser selectedUser) {
            super(itemView);

            id = itemView.findViewById(R.id.textView_ID_item);
            time = itemView.findViewById(R.id.edtTime);
            nameText = itemView.findViewById(R.id.textView_name_item);
            courier_nameText = itemView.findViewById(R.id.textView_courierName_item);
            trackingIDText = itemView.findViewById(R.id.textView_trackingId_item);
            track_id = itemView.findViewById(R.id.track_id);
            urlText = itemView.findViewById(R.id.textView_url_item);

            Currency_set = itemView.findViewById(R.id.Currency_set);
            priceText = itemView.findViewById(R.id.textView_price_item);
            textView_QTY_item = itemView.findViewById(R.id.textView_QTY_item);
            item_payment_switch = itemView.findViewById(R.id.item_payment_switch);
            paid_status = itemView.findViewById(R.id.paid_status);
            pending_dot = itemView.findViewById(R.id.pending_dot);
            textView_favourite_item = itemView.findViewById(R.id.textView_favourite_item);
            textView_Delivery_status_item = itemView.findViewById(R.id.textView_Delivery_status_item);
            cardView = itemView.findViewById(R.id.cardView);
            order_image_item = itemView.findViewById(R.id.imgItem);

            btnTrackAgain = itemView.findViewById(R.id.btnTrackAgain);
            txtOptionDigit = itemView.findViewById(R.id.txtOptionDigit);

            itemLayout = itemView.findViewById(R.id.itemLayout);
            cb_select = itemView.findViewById(R.id.item_checkbox);

            order_image_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position at tap time, so it follows the row even after items shift.
                    homePageActivity.Full_view_image(getAdapterPosition());
                }
            });
            cardView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so the card's click listener does
                    // not also run for it.
                    homePageActivity.ContextualActionMode();

                    return true;
                }
            });

            // In contextual mode a tap on the card toggles its checkbox
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Changing the checkbox fires the listener attached in the last bind, which
                    // updates aCount and the activity's selection.
                    if (homePageActivity.isContexualModeEnabled) {
                        if (cb_select.isChecked()) {
                            cb_select.setChecked(false);
                        } else {
                            cb_select.setChecked(true);
                        }
                    }
                }
            });

            btnTrackAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row being removed or rebound has no position, and the tap is dropped.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // The record comes from the displayed list, so after filtering it is the
                        // filtered row at that position.
                        selectedUser.selectedUser(objectModelClassArrayList.get(getAdapterPosition()), getAdapterPosition());
                    }

                }
            });
        }
    }

    @Override
    public Filter getFilter() {
        // The same Filter instance is returned on each call.
        return objFilter;
    }

    /**
     * performFiltering runs on a worker thread and publishResults on the main thread. A null or
     * empty query returns every item the adapter was given. Otherwise matching is a
     * case-insensitive substring test against the trimmed query.
     */
    private Filter objFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<ModelClass> filteredList = new ArrayList<>();

            // The unfiltered copy is read, never the list that publishResults rewrites.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(objFilterList);
            } else {
                // Example: in name mode the query " Box " becomes "box" and matches a name "Shoe
                // BOX".
                String filterPattern = constraint.toString().toLowerCase().trim();

                // The field searched depends on the search mode chosen in the activity
                for (ModelClass mc : objFilterList) {
                    // If the mode is none of "id", "name" or "date", no item matches a non-empty
                    // query.
                    if (HomePageActivity.SearchWithOrder == "id") {

                        if (mc.getTracking_id_item().toLowerCase().contains(filterPattern)) {
                            filteredList.add(mc);
                        }

                    } else if (HomePageActivity.SearchWithOrder == "name") {

                        if (mc.getName_item().toLowerCase().contains(filterPattern)) {
                            filteredList.add(mc);
                        }

                    } else if (HomePageActivity.SearchWithOrder == "date") {
                        if (mc.getTime().toLowerCase().contains(filterPattern)) {
                            filteredList.add(mc);
                        }

                    }

                }

            }

            FilterResults objFilterResults = new FilterResults();
            objFilterResults.values = filteredList;
            return objFilterResults;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // The displayed list is cleared and refilled in place rather than replaced, so the
            // caller's list object holds the filtered result too.
            objectModelClassArrayList.clear();
            objectModelClassArrayList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
