/*
 * Doubly linked list node holding only next and previous links.
 */
package com.syvoro.lichdefence_googleplay.app;

class SysData {
    SysData m_pNext;
    SysData m_pPrev;

    public SysData(){
        m_pNext = null;
        m_pPrev = null;
    }
}
