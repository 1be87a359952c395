package com.melnofen.android.courses.uiwrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.melnofen.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One attribute of a course schedule, such as a section or the instructor of a section, with the
 * attributes under it. The sections of a term are the children of its ScheduleNode; the entries of
 * a section (instructor, days, time, room) are the section's children. It is Parcelable so that
 * the entries can be handed to the schedule screen in its arguments.
 */
public class CoursesTCAttributeViewObject implements Parcelable {

	private final String label;
	private final String value;
	private final ArrayList children;

	public CoursesTCAttributeViewObject(String label, String value) {
		this.label = label;
		this.value = value;
		this.children = new ArrayList();
	}

	private CoursesTCAttributeViewObject(Parcel in) {
		label = in.readString();
		value = in.readString();
		children = in.createTypedArrayList(CREATOR);
	}

	/** The attributes under this one (CoursesTCAttributeViewObject), in order; add to it to build. */
	public List getChildren() {
		return children;
	}

	/** What a list row shows: "label: value", or whichever of the two there is. */
	@Override
	public String toString() {
		if (StringUtils.isEmpty(value)) {
			return label;
		}
		if (StringUtils.isEmpty(label)) {
			return value;
		}
		return label + ": " + value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(label);
		dest.writeString(value);
		dest.writeTypedList(children);
	}

	public static final Parcelable.Creator<CoursesTCAttributeViewObject> CREATOR =
			new Parcelable.Creator<CoursesTCAttributeViewObject>() {
		@Override
		public CoursesTCAttributeViewObject createFromParcel(Parcel in) {
			return new CoursesTCAttributeViewObject(in);
		}

		@Override
		public CoursesTCAttributeViewObject[] newArray(int size) {
			return new CoursesTCAttributeViewObject[size];
		}
	};
}
