// Stand-in for part of the HTTP DNS cache library (com.sina.util.dnscache), which no registry serves:
// orders the addresses of a domain by how well they answered.
package com.sina.util.dnscache.score;

import com.sina.util.dnscache.model.DomainModel;

public interface IScore {
    void serverIpScore(DomainModel domainModel);
}
