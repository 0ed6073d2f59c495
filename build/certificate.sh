#!/bin/bash
# Makes the stand-in server's self-signed certificate (stubs/server) for every host that the app
# names, and a trust store holding it, which the test and start JVMs are given. Not committed.
set -e
cd "$(dirname "$0")/.."
D=target/server
[ -f $D/truststore.p12 ] && exit 0
mkdir -p $D
san=$(awk '!/^#/ && NF>1 {for (i=2;i<=NF;i++) printf "%sdns:%s", (n++?",":""), $i}' stubs/server/hosts)
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stand-in \
  -ext "san=$san,ip:127.0.0.1" -keystore $D/keystore.p12 -storetype PKCS12 -storepass changeit -keypass changeit -noprompt
keytool -exportcert -alias server -keystore $D/keystore.p12 -storepass changeit -file $D/server.cer
keytool -importcert -alias server -file $D/server.cer -keystore $D/truststore.p12 -storetype PKCS12 -storepass changeit -noprompt
