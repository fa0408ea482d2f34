/*
 * Holds a node string and a handle_id string as public fields, with no behaviour of its own.
 */
package Prilator;

class _menu_text {

    public String node;
    public String handle_id;
}
