package com.ms.engage.model;

/**
 * One option of a bottom-sheet menu: its title and the id the click handler switches on.
 */
public class BottomSheetItem {
    private int id;
    private String tittle;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTittle() {
        return tittle;
    }

    public void setTittle(String tittle) {
        this.tittle = tittle;
    }
}
