#!/bin/sh
# Stand-in for the app's backend: makes, once, the TLS key of the local HTTPS server
# (target/backend.p12) and a trust store holding only its certificate (target/backend-trust.p12).
set -eu
T=target
if [ -f "$T/backend.p12" ] && [ -f "$T/backend-trust.p12" ]; then exit 0; fi
mkdir -p "$T"
rm -f "$T/backend.p12" "$T/backend-trust.p12" "$T/backend.cer"
SAN=dns:localhost,dns:api.accounts.example,dns:api.vendor.example,dns:api.backend.example
SAN=$SAN,dns:app.vendor.example,dns:app.example,dns:help.vendor.example,dns:service.example,ip:127.0.0.1
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend.example \
  -ext "SAN=$SAN" -storetype PKCS12 -keystore "$T/backend.p12" -storepass changeit -keypass changeit
keytool -exportcert -alias backend -keystore "$T/backend.p12" -storepass changeit -file "$T/backend.cer"
keytool -importcert -noprompt -alias backend -file "$T/backend.cer" \
  -storetype PKCS12 -keystore "$T/backend-trust.p12" -storepass changeit
rm -f "$T/backend.cer"
