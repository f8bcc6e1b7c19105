/*
 * Holds one shipment record as plain fields with getters and setters; DatabaseRecyclerAdapter
 * reads them to fill a row and to filter. Flags are strings that the adapter matches exactly:
 * favourite "yes" or "no", payment "Unpaid" or anything else for paid, delivery status "pending"
 * or "complete". Price and quantity are strings too, so the adapter can cut them by length.
 */
package com.brimevio.Shipment_Tracking.RecyclerViewClasses;

public class ModelClass  implements Comparable <ModelClass>{
    /**
     * Record id; the adapter shows it and passes it to the activity's favourite and payment
     * updates.
     */
    private int id_item;
    private String name_item, courier_name_item,tracking_id_item,url_item,currency,price_item,qty_item,favourite_item,payment_item,delivery_status;
    /**
     * Encoded image bytes, decoded to a Bitmap on every bind; the getter and setter pass the array
     * itself, not a copy.
     */
    private byte[] image;
    /**
     * Free-text time, shown on the row and searched in date mode.
     */
    private String time;


    /**
     * Arguments follow the field order, with image after delivery_status and before time.
     */
    public ModelClass(int id_item, String name_item, String courier_name_item, String tracking_id_item, String url_item, String currency, String price_item, String qty_item, String favourite_item, String payment_item, String delivery_status, byte[] image, String time) {
        this.id_item = id_item;
        this.name_item = name_item;
        this.courier_name_item = courier_name_item;
        this.tracking_id_item = tracking_id_item;
        this.url_item = url_item;
        this.currency=currency;
        this.price_item = price_item;
        this.qty_item = qty_item;
        this.favourite_item =favourite_item;
        this.payment_item =payment_item;
        this.delivery_status =delivery_status;
        this.image = image;
        this.time = time;
    }

    public int getId_item() {
        return id_item;
    }

    public void setId_item(int id_item) {
        this.id_item = id_item;
    }

    public String getName_item() {
        return name_item;
    }

    public void setName_item(String name_item) {
        this.name_item = name_item;
    }

    public String getCourier_name_item() {
        return courier_name_item;
    }

    public void setCourier_name_item(String courier_name_item) {
        this.courier_name_item = courier_name_item;
    }

    public String getTracking_id_item() {
        return tracking_id_item;
    }

    public void setTracking_id_item(String tracking_id_item) {
        this.tracking_id_item = tracking_id_item;
    }

    public String getUrl_item() {
        return url_item;
    }

    public void setUrl_item(String url_item) {
        this.url_item = url_item;
    }
    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPrice_item() {
        return price_item;
    }

    public void setPrice_item(String price_item) {
        this.price_item = price_item;
    }

    public String getQty_item() {
        return qty_item;
    }

    public void setQty_item(String qty_item) {
        this.qty_item = qty_item;
    }

    public String getFavourite_item() {
        return favourite_item;
    }

    public void setFavourite_item(String favourite_item) {
        this.favourite_item = favourite_item;
    }

    public String getPayment_item() {
        return payment_item;
    }

    public void setPayment_item(String payment_item) {
        this.payment_item = payment_item;
    }

    public String getDelivery_status() {
        return delivery_status;
    }

    public void setDelivery_status(String delivery_status) {
        this.delivery_status = delivery_status;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public int compareTo(ModelClass l) {
        return 0;
    }
}
