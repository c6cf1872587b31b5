// JUnit 4 rule for the replacement servers of StubServers (news and referral servers): starts them
// once per JVM and, before each test, puts their state back to the seed data and clears the request log.
package com.pelsavio.stubs;

import org.junit.rules.ExternalResource;

public class StubServerRule extends ExternalResource {

    private StubServers servers;

    @Override
    protected void before() throws Exception {
        servers = StubServers.start();
        servers.news.reset();
        servers.referral.reset();
        StubServers.clearRequests();
    }

    public StubServers servers() {
        return servers;
    }

    public NewsServer news() {
        return servers.news;
    }

    public ReferralServer referral() {
        return servers.referral;
    }
}
