/*
 * Describes one service endpoint entry. It holds a name and a type, and a uid range from uidStart
 * to uidEnd. It also holds an IP address with a general port and separate UDP, UDT and TCP ports,
 * two key strings, a flag, a time string and a memo. The full constructor fills every field except
 * id, and each accessor reads or writes one field with no validation. All numeric fields are
 * boxed, so any of them can be null, and unboxing one that was never set throws
 * NullPointerException.
 */
package com.selsator.pangker.server.response;

import java.io.Serializable;

public class P2pServerconfig implements Serializable {

    // Fields    

     private Long id;
     private String uid;
     private String serviceName;
     private Integer serviceType;
     /**
      * Nothing checks that uidStart is at most uidEnd, or that either one is non-null. Any range
      * test is left to the code that reads them.
      */
     private Long uidStart;
     private Long uidEnd;
     private String ipAddress;
     /**
      * Ports are stored as given, with no check against the 0 to 65535 range of TCP and UDP port
      * numbers.
      */
     private Integer port;
     private Integer udpPort;
     private Integer udtPort;
     private Integer tcpPort;
     /**
      * wkey and rkey are kept and returned exactly as passed, with no encoding or trimming.
      */
     private String wkey;
     private String rkey;
     private Integer flag;
     /**
      * Held as a raw string, with no date parsing or format check.
      */
     private String dealtime;
     private String memo;


    // Constructors

    /** default constructor */
    public P2pServerconfig() {
    }
    
    /** full constructor */
    public P2pServerconfig(String uid, String serviceName, Integer serviceType, Long uidStart, Long uidEnd, String ipAddress, Integer port, Integer udpPort, Integer udtPort, Integer tcpPort, String wkey, String rkey,
            Integer flag, String dealtime, String memo) {
        // id is not a parameter here, so an object built this way keeps id null until setId is
        // called.
        this.uid = uid;
        this.serviceName = serviceName;
        this.serviceType = serviceType;
        this.uidStart = uidStart;
        this.uidEnd = uidEnd;
        this.ipAddress = ipAddress;
        this.port = port;
        this.udpPort = udpPort;
        this.udtPort = udtPort;
        this.tcpPort = tcpPort;
        this.wkey = wkey;
        this.rkey = rkey;
        this.flag = flag;
        this.dealtime = dealtime;
        this.memo = memo;
    }

   
    // Property accessors

    public String getDealtime() {
        return this.dealtime;
    }
    
    public void setDealtime(String dealtime) {
        this.dealtime = dealtime;
    }

    public Integer getFlag() {
        return this.flag;
    }
    
    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public Long getId() {
        return this.id;
    }
    
    public void setId(Long id) {
        this.id = id;
    }

    public String getIpAddress() {
        return this.ipAddress;
    }
    
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getMemo() {
        return this.memo;
    }
    
    public void setMemo(String memo) {
        this.memo = memo;
    }

    public Integer getPort() {
        return this.port;
    }
    
    public void setPort(Integer port) {
        this.port = port;
    }

    public String getRkey() {
        return this.rkey;
    }
    
    public void setRkey(String rkey) {
        this.rkey = rkey;
    }

    public String getServiceName() {
        return this.serviceName;
    }
    
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public Integer getServiceType() {
        return this.serviceType;
    }
    
    public void setServiceType(Integer serviceType) {
        this.serviceType = serviceType;
    }

    public Integer getTcpPort() {
        return this.tcpPort;
    }
    
    public void setTcpPort(Integer tcpPort) {
        this.tcpPort = tcpPort;
    }

    public Integer getUdpPort() {
        return this.udpPort;
    }
    
    public void setUdpPort(Integer udpPort) {
        this.udpPort = udpPort;
    }

    public Integer getUdtPort() {
        return this.udtPort;
    }
   
    public void setUdtPort(Integer udtPort) {
        this.udtPort = udtPort;
    }

    public String getUid() {
        return this.uid;
    }
    
    public void setUid(String uid) {
        this.uid = uid;
    }

    public Long getUidEnd() {
        return this.uidEnd;
    }
    
    public void setUidEnd(Long uidEnd) {
        this.uidEnd = uidEnd;
    }

    public Long getUidStart() {
        return this.uidStart;
    }
    
    public void setUidStart(Long uidStart) {
        this.uidStart = uidStart;
    }

    public String getWkey() {
        return this.wkey;
    }
    
    public void setWkey(String wkey) {
        this.wkey = wkey;
    }

}
