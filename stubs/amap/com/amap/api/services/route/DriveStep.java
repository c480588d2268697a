// Stand-in for the AMap SDK: DriveStep (no rendering, no network).
package com.amap.api.services.route;

public class DriveStep {
	private final String instruction, road, orientation, action;
	private final float distance;

	DriveStep(String instruction, String road, float distance, String orientation, String action) {
		this.instruction = instruction;
		this.road = road;
		this.distance = distance;
		this.orientation = orientation;
		this.action = action;
	}

	public String getAction() {
		return action;
	}

	/**
	 * This and the toll getters return fixed empty or zero values here, where AMap fills them from
	 * the route service's reply.
	 */
	public String getAssistantAction() {
		return "";
	}

	public float getDistance() {
		return distance;
	}

	public String getInstruction() {
		return instruction;
	}

	public String getOrientation() {
		return orientation;
	}

	public String getRoad() {
		return road;
	}

	public float getTollDistance() {
		return 0;
	}

	public String getTollRoad() {
		return "";
	}

	public float getTolls() {
		return 0;
	}
}
