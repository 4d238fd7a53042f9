/*
 * Splits text into tokens in the manner of C strtok, keeping its text and cursor in static fields
 * between calls. A call with non-null bytes decodes them as EUC-KR into the shared buffer and
 * resets the cursor. A call with null continues from where the previous call stopped. Each call
 * returns the next run of non-separator characters and skips NUL characters; it returns null once
 * nothing remains.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.TSystem;

import java.io.UnsupportedEncodingException;

public class Sun0_Util {
    /**
     * Decoded text shared by successive calls.
     */
    private static char[] m_cText = null;
    /**
     * Position of the next character to examine in the decoded text.
     */
    private static int m_nIdx = 0;

    static public String strtok( byte[] pbyData, char[] seps ) 
    {
        // Token characters are collected here, up to 512 of them.
        char []outStr = new char[512];

        int nStrIdx = 0, i;
        if( pbyData != null ){
            try {
                m_cText = new String(pbyData, 0, pbyData.length, "euc-kr" ).toCharArray();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            m_nIdx = 0;
        }

        // Set once a separator has been seen after the collected characters; the next
        // non-separator then ends the token.
        boolean bOut = false;
        while( m_nIdx < m_cText.length ){
            boolean bSep = false;
            checkChar: {
                // NUL characters are skipped
                if (m_cText[ m_nIdx ] == 0) {
                    // Jumps to the cursor advance, so a NUL is neither a separator nor part of a
                    // token.
                    break checkChar;
                }
                for( i = 0; i < seps.length; i++ ){
                    if( m_cText[ m_nIdx ] == seps[i] ){
                        bSep = true;
                    }
                }
                if( bSep ){
                    bOut = true;
                }

                if( !bSep && !bOut ){
                    if (nStrIdx >= 512){
                        TSystem.Debug("ERR", "strtok Idx Over");
                    }
                    outStr[ nStrIdx ] = m_cText[ m_nIdx ];
                    nStrIdx++;
                }
                // The cursor is not advanced here, so this character starts the next call's token;
                // for "ab,,cd" with ',' the first call returns "ab" with the cursor on 'c'.
                if( !bSep && bOut ){
                    char []out_Str = new char[ nStrIdx ];
                    for( i = 0; i < nStrIdx; i++ ){
                        out_Str[i] = outStr[i];
                    }
                    String stringVal = new String(out_Str);
                    return stringVal;
                }
            }
            m_nIdx++;
            if( m_nIdx < m_cText.length ){
                continue;
            }
            // At the end of the text any collected characters are returned, so "ab," still yields
            // "ab"; a later call finds the cursor at the end and returns null.
            if( nStrIdx > 0 ){
                char []out_Str = new char[ nStrIdx ];
                for( i = 0; i < nStrIdx; i++ ){
                    out_Str[i] = outStr[i];
                }
                String stringVal = new String(out_Str);
                return stringVal;
            }
            break;
        }
        return null;
    }
}
