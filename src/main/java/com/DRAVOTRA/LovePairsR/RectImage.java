/*
 * A Button subclass that stores a button number, a panel number, a panel resource code and two
 * flags; only setPanelColor changes how it looks.
 */
package com.DRAVOTRA.LovePairsR;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class RectImage extends Button{
	private int button_no, panel_no, panel_resource;
	private boolean panel_set, panel_color;

	public RectImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RectImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RectImage(Context context) {
		super(context);
	}

	public int getButtonNo() {
		return button_no;
	}

	public void setButtonNo(int button_no) {
		this.button_no = button_no;
	}

	public int getPanelNo() {
		return panel_no;
	}

	public void setPanelNo(int panel_no) {
		this.panel_no = panel_no;
	}

	public int getPanelResource() {
		return panel_resource;
	}

	public void setPanelResource(int panel_resource) {
		this.panel_resource = panel_resource;
	}
	
	public boolean getPanelColor() {
		return panel_color;
	}

	/**
	 * Reads panel_no and panel_resource at call time, so set both first; with true, codes 1 to 4
	 * pick pc_panel_1 to pc_panel_4, and any other code, such as 0 or 5, falls back to pc_panel_1.
	 */
	public void setPanelColor(boolean panel_color) {
		this.panel_color = panel_color;
		if( this.panel_color ){
			setText(String.valueOf(panel_no));
			if(panel_resource == 1){
				setBackgroundResource(R.drawable.pc_panel_1);
			} else if (panel_resource == 2){
				setBackgroundResource(R.drawable.pc_panel_2);
			} else if (panel_resource == 3){
				setBackgroundResource(R.drawable.pc_panel_3);
			} else if (panel_resource == 4){
				setBackgroundResource(R.drawable.pc_panel_4);
			} else {
				setBackgroundResource(R.drawable.pc_panel_1);
			}
		} else {
			// With false the number is blanked and the pc_panel_0 face is shown.
			setText("");
			setBackgroundResource(R.drawable.pc_panel_0);
		}
	}

	public boolean checkPanelNo(int n){
		return panel_no == n;
	}
	
	public boolean getPanelSet() {
		return panel_set;
	}

	/**
	 * Only stores the flag; nothing in this class reads it.
	 */
	public void setPanelSet(boolean panel_set) {
		this.panel_set = panel_set;
	}

}
