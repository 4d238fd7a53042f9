/*
 * Shakes the game view: Set starts a shake, and Updata, called once per frame, shifts the draw
 * point by an offset that jumps between four directions and shrinks until the shake ends on its
 * own. The offset applied last is kept in m_tPt so each frame can remove it before adding the
 * next.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.POINT;

class CGame_Quake
{
	public static final int				_QUAKE_ING_DELAY					= 5;
	
	private		boolean					m_bQuake;
	private		int						m_nQuekFrame;
	private		int						m_Frame;
	private		POINT					m_tDefaultViewPt;
	private		POINT					m_tPt;
	private		int						m_nPrvOff;

	public CGame_Quake()
	{
		m_bQuake 							= false;
		m_nQuekFrame						= 0;
		m_Frame								= 0;
		m_tDefaultViewPt					= new POINT();
		m_tPt								= new POINT();
		m_nPrvOff							= 0;
	}
	
	public void Release()
	{
		m_bQuake 							= false;
		m_nQuekFrame						= 0;
		m_Frame								= 0;
		m_tDefaultViewPt					= null;
		m_tPt								= null;
		m_nPrvOff							= 0;
	}
	
	public void Init()
	{
		m_bQuake 							= false;
		m_tPt.x								= 0;
		m_tPt.y								= 0;
		m_Frame								= 0;
		m_nPrvOff							= 0;
	}
	
	public void	Set()
	{
		// A running shake keeps its current offset, because the next Updata subtracts it to get
		// back the base point.
		if ( !m_bQuake )
		{
			m_tPt.x							= 0;
			m_tPt.y							= 0;
		}
		m_bQuake 							= true;
		m_nQuekFrame						= 0;
		m_Frame								= 0;
		m_nPrvOff							= 0;
	}
	
	public void Updata()
	{
		if ( m_bQuake )
		{
			int		nOff;
			
			m_tDefaultViewPt				= new POINT(Sun_Util.GetViewStartPoint());
			// Subtracting last frame's offset gives the base point that the new offset is added to
			// below.
			m_tDefaultViewPt.x				-= m_tPt.x;
			m_tDefaultViewPt.y				-= m_tPt.y;
			
			// Pick a new shake direction every 3 frames, never the same as the previous one
			if ( m_nQuekFrame % 3 == 0 )
			{
				// The loop redraws until the direction differs from the previous one, so with
				// m_nPrvOff at 0 after Set, the first pick is never case 0.
				do{
					nOff					= Sun_Util.Random( 4 );
				}while( nOff == m_nPrvOff );
				
				switch( nOff )
				{
				case 0:
					m_tPt.y					= 0;
					m_tPt.x					= -(5 - m_nQuekFrame / 5 );
					break;
				case 1:
					m_tPt.y					= 0;
					m_tPt.x					= 5 - m_nQuekFrame / 5;
					break;
				case 2:
					m_tPt.x					= 0;
					m_tPt.y					= -(5 - m_nQuekFrame / 5 );
					break;
				case 3:
					m_tPt.x					= 0;
					m_tPt.y					= 5 - m_nQuekFrame / 5;
					break;
				}
				
				m_nPrvOff 					= nOff;
			}
			
			m_nQuekFrame++;
			// The amplitude 5 - m_nQuekFrame / 5 drops by one every five frames, from 5 down to 0.
			// After the 30th update the counter is 30 and the value is -1, so the shake ends with
			// a zero offset.
			if ( (5 - m_nQuekFrame / 5 ) < 0 )
			{
				m_bQuake 					= false;
				m_tPt.x						= 0;
				m_tPt.y						= 0;
				m_nQuekFrame				=
				m_Frame						= 0;
			}
			
			m_tDefaultViewPt.x				+= m_tPt.x;
			m_tDefaultViewPt.y 				+= m_tPt.y;
			Sun_Util.SetDrawPoint( m_tDefaultViewPt );
			
			m_Frame++;
		}	
	}
}
