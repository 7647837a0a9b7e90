/*
 * Supplies a planet-style tag view with one PlanetView per Building from the list given to the
 * constructor. getCount and getView both read buildingList. getView colours each view from the
 * building's status and turns on a shadow and a label only for status "100". It also sets a fixed
 * size in dp. Popularity comes from the position alone, not from the building.
 */
package com.renbevo.houseclient_product.adapter.home;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.renbevo.houseclient_product.R;
import com.renbevo.houseclient_product.model.result.Building.Building;

import planet.core.base.adapter.PlanetAdapter;
import planet.core.base.util.DensityUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Random;

import me.haowen.soulplanet.view.PlanetView;

public class FindHomeAdapter extends PlanetAdapter
{
	/**
	 * Null when the no-argument constructor is used. getCount treats null as empty, while getView
	 * needs a non-null list.
	 */
	private List<Building> buildingList;

	public FindHomeAdapter (List<Building> buildingList)
	{
		this.buildingList = buildingList;
	}

	public FindHomeAdapter ()
	{
	}

	private String getRandomNick ()
	{
		// nextInt(12) returns 0..11, so the result is 1 to 12 characters long.
		int length = new Random().nextInt(12) + 1;
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < length; i++)
		{
			builder.append(getRandomSingleCharacter());
		}
		return builder.toString();
	}

	private String getRandomSingleCharacter ()
	{
		Random random = new Random();
		// nextInt(39) gives 0..38, so high is 176..214. Likewise low is 161..253. Both fit in one
		// unsigned byte, so byteValue keeps each bit pattern for the two-byte GBK decode below.
		int high = 176 + Math.abs(random.nextInt(39));
		int low = 161 + Math.abs(random.nextInt(93));
		byte[] b = new byte[] {Integer.valueOf(high).byteValue(), Integer.valueOf(low).byteValue() };
		String str = "";
		try
		{
			str = new String(b, "GBK");
		}
		catch (UnsupportedEncodingException e)
		{
			// If GBK is unavailable, the initial empty string is returned.
			e.printStackTrace();
		}
		return str;
	}

	public int getColor (Context context, int colorId)
	{
		return ContextCompat.getColor(context, colorId);
	}

	@Override
	public int getCount ()
	{
		return buildingList != null ? buildingList.size() : 0;
	}

	@Override
	public Object getItem (int i)
	{
		// Items are not exposed through this method; getView reads buildingList by position
		// instead.
		return null;
	}

	@Override
	public int getPopularity (int i)
	{

		// Cycles 0..9 by position; for example, position 23 gives 3 whatever the building is.
		return (i % 10);

	}

	@Override
	public void onThemeColorChanged (View view, int themeColor)
	{

	}

	@Override
	public View getView (Context context, int position, ViewGroup viewGroup)
	{
		PlanetView planetView = new PlanetView(context);

		// position must be below buildingList.size(); a null list throws here.
		Building building = buildingList.get(position);

		planetView.setSign(building.getBuildingAlias());

		// These defaults apply to every status other than "100"; the later branches keep them.
		int color = ContextCompat.getColor(context, R.color.color_tag_normal);
		boolean hasShadow = false;
		String hot = "";
		if ("100".equals(building.getStatus()))
		{

			color = ContextCompat.getColor(context, R.color.color_tag_red);
			hasShadow = true;
			hot = "热销";
		}
		else if (building.getStatus() == "2")
		{
			hot = "";
		}
		else if (building.getStatus() == "7")
		{
			hot = "";
		}

		planetView.setStarColor(color);

		// mark hotted home view
		planetView.setHasShadow(hasShadow);
		// The label is the text chosen above, which is empty unless the status is "100".
		planetView.setMatch("", hot);

		// Only shadowed views get a visible label colour; all others get 0x00FFFFFF, whose alpha
		// is zero.
		if (hasShadow)
		{
			planetView.setMatchColor(color);
		}
		else
		{
			// fully transparent white
			planetView.setMatchColor(0x00FFFFFF);

		}

		// Values are in dp and converted for the device density, so the view is 50x85 dp with 20
		// dp of top padding inside that height.
		int width = DensityUtils.dpToPx(context, 50f);
		int height = DensityUtils.dpToPx(context, 85f);
		int paddingTop = DensityUtils.dpToPx(context, 20f);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
		planetView.setPadding(0, paddingTop, 0, 0);
		planetView.setLayoutParams(params);
		return planetView;
	}
}
