/*
 * Plain holder of one int id with a getter and setter; the id starts at 0.
 */
package zennovel.noCrop.adapter;

public class Mylist {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
