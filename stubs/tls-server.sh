#!/usr/bin/env bash
# Stand-in for the payment platform's TLS server; it is not the real platform.
# Makes a throwaway self-signed certificate and serves TLS on localhost with openssl s_server
# in -www mode, one connection after another, until it is stopped. Reads nothing from stdin.
# Usage: stubs/tls-server.sh [port]   (port 9443 when none is given)
set -e
port=${1:-9443}
work=$(mktemp -d)
openssl req -x509 -newkey rsa:2048 -nodes -days 1 -subj /CN=localhost \
  -keyout "$work/key.pem" -out "$work/cert.pem" 2>/dev/null
openssl s_server -accept "localhost:$port" -cert "$work/cert.pem" -key "$work/key.pem" -www -quiet </dev/null &
server=$!
trap 'kill $server 2>/dev/null; rm -rf "$work"' EXIT
trap 'exit 0' INT TERM
wait $server
