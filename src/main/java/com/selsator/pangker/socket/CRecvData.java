/*
 * Holds one received byte array and a separate size count, set independently, so the size need not
 * match the array length; the no-arg constructor leaves the size at 0 and the data unset.
 */
package com.selsator.pangker.socket;

public class CRecvData {
	
	private int m_Size;
	
    private byte[] m_Data;
    
    public CRecvData() {
    	m_Size = 0;
    }
    
    public CRecvData(int size, byte[] data) {
    	this.m_Size = size;
    	this.m_Data = data;
    }
    
    public byte[] getData() {
    	return m_Data;
    }

    public int getSize() {
    	return m_Size;
    }
    
    public void setData(byte[] data) {
    	m_Data = data;
    }
    
    public void setSize(int size) {
    	m_Size = size;
    }
}
