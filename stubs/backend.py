#!/usr/bin/env python3
"""Stand-in for the app's backend server, which can't be had here.

Listens on localhost (port 8080, or the first argument), reads the form field "data", decodes its
Base64 and the signed token's payload (the signature is not checked), finds the user by the
"token" claim in data.json and answers the "method" claim: user_status, main_game_list or
get_user_details, in the JSON of the app's response models. An unknown token gets code "505"."""
import base64
import json
import os
import sys
import urllib.parse
from http.server import BaseHTTPRequestHandler, HTTPServer

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")) as f:
    DATA = json.load(f)


def unbase64(text):
    return base64.urlsafe_b64decode(text + "=" * (-len(text) % 4))


def claims(field):
    token = unbase64(field).decode()
    return json.loads(unbase64(token.split(".")[1]))


def answer(request):
    user = DATA["users"].get(request.get("token"))
    if user is None:
        return {"code": "505", "status": "failure", "message": "Session expired, please sign in again"}
    method = request.get("method")
    if method == "main_game_list":
        data = DATA["games"]
    elif method in ("user_status", "get_user_details"):
        data = user[method]
    else:
        return {"code": "400", "status": "failure", "message": "Unknown method: %s" % method}
    return {"code": "200", "status": "success", "message": "OK", "data": data}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        form = urllib.parse.parse_qs(self.rfile.read(int(self.headers["Content-Length"])).decode())
        try:
            body, status = answer(claims(form["data"][0])), 200
        except (KeyError, IndexError, ValueError) as error:
            body, status = {"code": "400", "status": "failure", "message": "Bad request: %s" % error}, 400
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    print("backend stand-in on http://localhost:%d/" % port, flush=True)
    HTTPServer(("localhost", port), Handler).serve_forever()
