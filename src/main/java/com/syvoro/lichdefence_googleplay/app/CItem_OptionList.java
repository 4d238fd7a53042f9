/*
 * Holds a 128-entry option table and rolls or describes an item's option. Set_Rate picks an option
 * for an inventory item by weighted draw and stores its index and value on the item. Get_Name,
 * Get_String0 and Get_String1 then build display text from that index, and Get_Value copies the
 * option's three values out.
 */
package com.syvoro.lichdefence_googleplay.app;

class CItem_OptionList
{
	public	CItem_Option[] m_pOption = new	CItem_Option[128];
	
	public CItem_OptionList()
	{
		for( int i=0; i<128; i++ )
		{
			m_pOption[ i ] = new CItem_Option();
		}
	}
	
	public void Set_Rate( CInvenItem pInvenItem )
	{
		int   i, nTotalRate;
		int   nLich_Lv, nItem_Rare;
		
		nLich_Lv  = pInvenItem.m_pclEquipItem.m_pBaseData.sEquipLv;
		nItem_Rare = pInvenItem.m_pclEquipItem.m_pBaseData.cRareLv;
		nTotalRate = 0;
	
		// The first pass sums the rates of options this item may take. Options with ability ID 0
		// skip the level and rarity checks; the others need nLevel[0] <= equip level <= nLevel[1]
		// and rarity >= nRare. Kind 0 or 3 fits any item, kind 1 fits only item kinds 0 to 2, kind
		// 2 fits only kinds 3 to 5, and any other kind is excluded.
		for( i = 0 ; i < 128; i++ )
		{
			// 능력치가 없는 옵션은 레벨, 희귀도 제한 없이 포함
			if( m_pOption[ i ].nAbility_ID != 0 )
			{
				// 그때 기사의 레벨 제한에 걸리는지 체크
				if( m_pOption[ i ].nLevel[ 0 ] > nLich_Lv || m_pOption[ i ].nLevel[ 1 ] < nLich_Lv )continue;
				// 기사의 희귀도 제한에 걸리는지 체크.
				if( nItem_Rare < m_pOption[ i ].nRare )continue;
			}
			
			switch( m_pOption[ i ].nKind )
			{
	    	case 0:
	    	case 3:
	    		break;
	    	case 1:
	    		 switch( pInvenItem.m_pclEquipItem.m_pBaseData.sKind )
	    		 {
	    		 case 0:
	    		 case 1:
	    		 case 2:
	    			 break;
	    		 default:
	    			continue;
	    		 }
	    		break;
	    	case 2:
	    		 switch( pInvenItem.m_pclEquipItem.m_pBaseData.sKind )
	    		 {
	    		 case 3:
	    		 case 4:
	    		 case 5:
	    			 break;
	    		 default:
	    			continue;
	    		 }
	    		break;
	    	default:
	    		continue;
			}
	    	nTotalRate += m_pOption[ i ].nRate;
		}
		
		// Both passes must apply the same filters, or the roll would be measured against a
		// different set of options.
		nTotalRate = (int)Sun_Util.RadomSun( nTotalRate );
		
		for( i = 0 ; i < 128; i++ )
		{
			// 그때 기사의 레벨 제한에 걸리는지 체크
			if( m_pOption[ i ].nAbility_ID != 0 && ( m_pOption[ i ].nLevel[ 0 ] > nLich_Lv || m_pOption[ i ].nLevel[ 1 ] < nLich_Lv ) )continue;
			// 기사의 희귀도 제한에 걸리는지 체크.
			if( m_pOption[ i ].nAbility_ID != 0 && nItem_Rare < m_pOption[ i ].nRare )continue;
			
			switch( m_pOption[ i ].nKind )
			{
	    	case 0:
	    	case 3:
	    		 break;
	    	case 1:
	    		 switch( pInvenItem.m_pclEquipItem.m_pBaseData.sKind )
	    		 {
	    		 case 0:
	    		 case 1:
	    		 case 2:
	    			 break;
	    		 default:
	    			continue;
	    		 }
	    		break;
	    	case 2:
	    		 switch( pInvenItem.m_pclEquipItem.m_pBaseData.sKind )
	    		 {
	    		 case 3:
	    		 case 4:
	    		 case 5:
	    			 break;
	    		 default:
	    			continue;
	    		 }
	    		break;
	    	default:
	    		continue;
			}
			
			// This subtracts rates until the roll reaches zero or less. Example: rates 10, 30 and
			// 60 with a roll of 35 give 25, then -5, so the second option is picked. If the roll
			// never gets there, the item's option fields stay unchanged.
			nTotalRate -= m_pOption[ i ].nRate;
			if( nTotalRate <= 0 )
			{
				//선정된 옵션번호 와, 값
				pInvenItem.m_nItemOption			= 	i;
				// The value starts at nValue[1] and adds a random draw sized by the gap up to
				// nValue[2].
				pInvenItem.m_nItemOption_Value	=	m_pOption[ i ].nValue[ 1 ] + Sun_Util.Random( m_pOption[ i ].nValue[ 2 ] - m_pOption[ i ].nValue[ 1 ] ); 

				break;
			}
		}
	}
	
	public String Get_Name( CInvenItem pInvenItem )
	{
		int nOption;
		String cStr;
				
		nOption = pInvenItem.m_nItemOption;
		
		// An option without an ability shows the plain item name; any other option puts its
		// cAdd_String and a space in front.
		if( m_pOption[ nOption ].nAbility_ID == 0 )
			cStr = pInvenItem.m_pclEquipItem.m_pBaseData.cName;
		else
			cStr =String.format("%s %s",  
					m_pOption[ nOption ].cAdd_String, 
					pInvenItem.m_pclEquipItem.m_pBaseData.cName );	
		return cStr;
	}
	
	public String Get_String0( CInvenItem pInvenItem )
	{
		String	cStr;
		
		String[]	pString	= new String[]{ "",
											TLang.Get("대미지 증가"),
											TLang.Get("사거리 증가"),
											TLang.Get("공격속도 증가"),
											TLang.Get("치명 확률증가"),
											TLang.Get("치명 대미지증가"),	
											TLang.Get("추가 대미지"),
											TLang.Get("스킬 대미지증가"),
											TLang.Get("레벨제한"),
											TLang.Get("체력증가"),
											TLang.Get("쿨타임감소") };
		String[]	pAdd_String0	= new String[]{ TLang.Get("(경장갑)"),
												TLang.Get("(중중갑)"),
												TLang.Get("(비무장)"),
												TLang.Get("(공중)"),
												TLang.Get("(정령)") };
  										 
		String[]	pAdd_String1	= new String[]{ "(A)", "(E)", "(D)", " " };
		// 적용 관  A,E,D,모두(스킬)
		int nOption;
		
		nOption = pInvenItem.m_nItemOption;
		
		// Ability 0 yields null. Ability 6 adds one of five labels and abilities 7 or 12 add one
		// of four, chosen by nValue[0]; the rest show only the ability label indexed by ID.
		switch( m_pOption[ nOption ].nAbility_ID )
		{
		case 0:
			cStr = null;
			break;
		case 6:
			cStr = String.format( "%s%s", 
								pString[ m_pOption[ nOption ].nAbility_ID ], 
								pAdd_String0[ m_pOption[ nOption ].nValue[0] ] );  
			break;
		case 7:
		case 12:
			cStr = String.format( "%s%s", 
					pString[ m_pOption[ nOption ].nAbility_ID ], 
					pAdd_String1[ m_pOption[ nOption ].nValue[0] ] );  
			break;		
		default:
			cStr = String.format("%s", pString[ m_pOption[ nOption ].nAbility_ID ]);
			break;
		}
		
		return cStr;
	}
	
	public String Get_String1( CInvenItem pInvenItem )
	{
		String cStr = null;
		int nOption;
		
		nOption = m_pOption[ pInvenItem.m_nItemOption ].nAbility_ID;
		
		switch( nOption )
		{
		case 0:
			cStr = null;
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 7:
		case 10:
		case 11:
		case 12:
			// These abilities store hundredths, so 1234 prints as 12.34% and 5 prints as 0.05%.
			cStr = String.format("%d.%02d%%",( pInvenItem.m_nItemOption_Value / 100 ), ( pInvenItem.m_nItemOption_Value % 100 ) );
			break;
		default:
			cStr = String.format("%d", pInvenItem.m_nItemOption_Value );
			break;
		}
				
		return cStr;
	}
	
	public void Get_Value( CInvenItem pInvenItem, int[] nOut_Value )
	{
		int nOption;
		
		nOption = pInvenItem.m_nItemOption;
		
		for( int j = 0; j < 3; j++ )
		{
			// nOut_Value must have at least three elements.
			nOut_Value[ j ] = m_pOption[ nOption ].nValue[ j ];
		}

	}
	
	public CItem_Option	Get_Option( int nIdx )
	{
		return m_pOption[ nIdx ];
	}
}
