/*
 * Thread-safe list of message objects. Posters add at the tail or the head and then signal the
 * Event. A reader takes the first message, waiting up to a timeout when the list is empty.
 */
package com.ralrino.common.download.controller;

import java.util.LinkedList;

public class MessageQueue {
	
    /**
     * With dwMilliseconds 0, the wait below blocks until a signal arrives.
     */
    public Object waitForNormalMessage( int dwMilliseconds ){       
        synchronized( m_Lock ){     
            if(!m_MsgList.isEmpty())
                return m_MsgList.removeFirst();
        }       
        
        // The wait happens outside m_Lock so that posters can still add and signal. It ends on a
        // signal, timeout or interruption, so the recheck below may return null.
        m_Event.WaitForObject( dwMilliseconds );
        
        synchronized( m_Lock ){
            return ( m_MsgList.isEmpty() ? null : m_MsgList.removeFirst() );
        }
    }
    
    public void postMessage( Object Message ){
        synchronized( m_Lock ){         
            m_MsgList.add( Message );
            m_Event.SetEvent( );
        }
    }
    
    public void postMessageAtHead( Object Message ){
        synchronized( m_Lock ){
            m_MsgList.addFirst( Message );
            m_Event.SetEvent( );
        }
    }   
    
    public int getMessageSum(){
        synchronized( m_Lock ){
            return m_MsgList.size( );
        }
    }
    
    public void notifyMessage(){
    	
        m_Event.SetEvent();
    }
    

    
    private LinkedList m_MsgList 	= new LinkedList( ); //待处理的消息列表
    private Event m_Event 		    = new Event( );//信号对象
    private Object m_Lock 	        = new Object();//锁
}
