/*
 * Plain holder of four public string fields, with no methods or checks.
 */
package Prilator;

class bg_image {

    public String text;
    public String bg_img;
    public String value;
    public String allign;
}
