/*
 * Holds a panel number and a panel resource value set at construction, both changeable afterwards
 * through plain getters and setters.
 */
package com.DRAVOTRA.LovePairsR;

class RandomShuffle{
	private int panel_no;
	private int panel_resource;
	
	public RandomShuffle(int panel_no, int panel_resource){
		this.panel_no = panel_no;
		this.panel_resource = panel_resource;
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

}
