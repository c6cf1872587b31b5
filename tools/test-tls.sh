#!/bin/bash
# Build step (generate-test-resources): the key pair the replacement servers speak TLS with; the
# tests' JVM trusts it through javax.net.ssl.trustStore. One SAN for every host name in stubs/server/hosts.
set -e
mkdir -p target/tls
[ -s target/tls/keystore.p12 ] && exit 0
SAN=$(grep -v '^#' stubs/server/hosts | tr -s ' ' '\n' | grep -v '^127' | sed 's/^/dns:/' | paste -sd, -)
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.newsportal.example \
    -ext "SAN=$SAN" -keystore target/tls/keystore.p12 -storetype PKCS12 -storepass changeit -keypass changeit -noprompt
keytool -exportcert -alias server -keystore target/tls/keystore.p12 -storepass changeit -file target/tls/server.crt
keytool -importcert -alias server -file target/tls/server.crt -keystore target/tls/truststore.p12 -storetype PKCS12 \
    -storepass changeit -noprompt
