/*
 * Carries a list of picture records and makes both the list and each PictureBean Parcelable. Each
 * writeToParcel writes fields in a fixed order, and the matching CREATOR reads them back in that
 * same order. For the outer model, the list is written with writeList and rebuilt with readList,
 * which recreates each element through PictureBean.CREATOR.
 */
package com.selnevik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ResPictureModel implements Parcelable {

	public static Creator<ResPictureModel> CREATOR = new Creator<ResPictureModel>() {

		@Override
		public ResPictureModel[] newArray(int size) {
			return new ResPictureModel[size];
		}

		@Override
		public ResPictureModel createFromParcel(Parcel source) {
			// Reads status_code, status_desc and then the list, the same order writeToParcel
			// writes them. Changing one side without the other misreads every later value.
			ResPictureModel models = new ResPictureModel();
			models.status_code = source.readString();
			models.status_desc = source.readString();
			// A fresh list is made first because readList appends into an existing list, so result
			// is non-null after unparcelling even when it is empty.
			models.result = new ArrayList<PictureBean>();
			// PictureBean's class loader lets the Parcel find PictureBean.CREATOR for each
			// element.
			source.readList(models.result,
					PictureBean.class.getClassLoader());
			return models;
		}
	};
	public String status_code;
	public String status_desc;

	public List<PictureBean> result;

	/**
	 * 0 means no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(status_code);
		dest.writeString(status_desc);
		dest.writeList(result);
	}

	/**
	 * Static, so it can be created and parcelled without an outer ResPictureModel.
	 */
	public static class PictureBean implements Parcelable {
		public String id;
		public String url_small;
		public String url_big;
		public String user_id;
		public String user_phone;
		public String user_name;
		public String status;
		public String auditer;
		public String create_time;
		public String update_time;

		public static final Creator<PictureBean> CREATOR = new Creator<ResPictureModel.PictureBean>() {

			@Override
			public PictureBean[] newArray(int size) {
				return new PictureBean[size];
			}

			@Override
			public PictureBean createFromParcel(Parcel source) {
				// Reads the ten strings in exactly the order writeToParcel below writes them. A
				// new field must be added at the same position in both places.
				PictureBean models = new PictureBean();
				models.id = source.readString();
				models.url_small = source.readString();
				models.url_big = source.readString();
				models.user_id = source.readString();
				models.user_phone = source.readString();
				models.user_name = source.readString();
				models.status = source.readString();
				models.auditer = source.readString();
				models.create_time = source.readString();
				models.update_time = source.readString();
				return models;
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(id);
			dest.writeString(url_small);
			dest.writeString(url_big);
			dest.writeString(user_id);
			dest.writeString(user_phone);
			dest.writeString(user_name);
			dest.writeString(status);
			dest.writeString(auditer);
			dest.writeString(create_time);
			dest.writeString(update_time);

		}
	}

}
