/*
 * Orders banner entries ascending by ad slot id, so a sort puts the lowest slot first.
 */
package com.telrario.common;

import com.telrario.entity.firstDetail;

import java.util.Comparator;

public class BannerCompare implements Comparator<firstDetail.firstDetailMsg>{

	@Override
	public int compare(firstDetail.firstDetailMsg lhs, firstDetail.firstDetailMsg rhs) {
		int flag=0;
		// Compares rather than subtracts, so extreme ids cannot overflow.
		if(lhs.getAdSlotId()<rhs.getAdSlotId())
		{
			flag=-1;
		}else if(lhs.getAdSlotId()>rhs.getAdSlotId())
		{
			flag=1;
		}else
		{
			flag=0;
		}
		return flag;
	}

}
