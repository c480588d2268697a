// Stand-in for the app's parking server (handapp_pms), used for running and testing the app.
// It answers the app's requests from parks.json in this folder.
//
// Usage: node stubs/server/pms.js [port]      (default port 12900, listens on 127.0.0.1 only)
// Environment:
//   PMS_LOG      file that correction/feedback records are appended to (default: pms.log in the temp dir)
//   PMS_VERSION  "versionCode,versionName" offered by AppUpdateServlet (default: read from the app's manifest)
'use strict';

const http = require('http');
const fs = require('fs');
const os = require('os');
const path = require('path');

const DIR = __dirname;
const MANIFEST = path.join(DIR, '..', '..', 'src', 'main', 'AndroidManifest.xml');
const EARTH_RADIUS = 6378137;
const TYPES = { '1': '公共停车场', '2': '配建停车场', '3': '道路停车' };
const GROUPS = { P: '公共停车场', S: '配建停车场', D: '道路停车' };
const PORT_KEYS = ['entArrays', 'extArrays', 'crkArrays'];

const parks = JSON.parse(fs.readFileSync(path.join(DIR, 'parks.json'), 'utf8'));
const portIds = new Set();
for (const park of parks) {
  for (const key of PORT_KEYS) for (const port of park[key] || []) portIds.add(port.id);
}

function rad(deg) {
  return (deg * Math.PI) / 180;
}

// Great-circle (haversine) distance in metres.
function distance(lat1, lng1, lat2, lng2) {
  const h = Math.sin(rad(lat2 - lat1) / 2) ** 2 +
    Math.cos(rad(lat1)) * Math.cos(rad(lat2)) * Math.sin(rad(lng2 - lng1) / 2) ** 2;
  return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
}

function num(value, fallback) {
  const n = Number(value);
  return value !== null && value.trim() !== '' && Number.isFinite(n) ? n : fallback;
}

function positiveInt(value, fallback) {
  const n = num(value, NaN);
  return Number.isInteger(n) && n >= 1 ? n : fallback;
}

function base(req) {
  return 'http://' + (req.headers.host || req.socket.localAddress + ':' + req.socket.localPort);
}

// A copy of the park for an answer: each port item gets the URL of its picture lookup.
function present(park, req) {
  const out = { ...park };
  for (const key of PORT_KEYS) {
    if (!Array.isArray(park[key])) continue;
    out[key] = park[key].map((p) => ({
      id: p.id, lati: p.lati, longi: p.longi,
      url: base(req) + '/handapp_pms/portpic?id=' + encodeURIComponent(p.id),
    }));
  }
  return out;
}

function send(res, status, type, body) {
  const buf = Buffer.isBuffer(body) ? body : Buffer.from(String(body), 'utf8');
  res.writeHead(status, { 'Content-Type': type, 'Content-Length': buf.length });
  res.end(buf);
}

function json(res, value, status = 200) {
  send(res, status, 'application/json; charset=utf-8', JSON.stringify(value));
}

function text(res, value, status = 200) {
  send(res, status, 'text/plain; charset=utf-8', value);
}

function file(res, name, type) {
  send(res, 200, type, fs.readFileSync(path.join(DIR, name)));
}

function nearby(q, req, res) {
  const lng = num(q.get('longitude'), NaN);
  const lat = num(q.get('latitude'), NaN);
  if (!Number.isFinite(lng) || !Number.isFinite(lat)) {
    return json(res, { error: 'longitude and latitude are required' }, 400);
  }
  const radius = num(q.get('nearby'), 1000);
  const type = q.get('parkType') || '0';
  const list = parks
    .filter((p) => type === '0' || p.typeName === TYPES[type])
    .map((p) => ({ park: p, d: distance(lat, lng, p.entLati, p.entLongi) }))
    .filter((x) => x.d <= radius)
    .sort((a, b) => a.d - b.d);
  json(res, list.map((x) => present(x.park, req)));
}

function search(q, req, res) {
  const keyword = q.get('keyword') || '';
  const equal = (param, value) => !q.get(param) || q.get(param) === value;
  const found = parks.filter((p) =>
    (p.parkname.includes(keyword) || p.address.includes(keyword)) &&
    equal('areaName', p.areaName) && equal('price', p.fee) && equal('payment', p.chargeTypeString));
  const page = positiveInt(q.get('currentPage'), 1);
  const size = positiveInt(q.get('pageSize'), 10);
  json(res, found.slice((page - 1) * size, page * size).map((p) => present(p, req)));
}

function collection(q, req, res) {
  const ids = (q.get('parkid') || '').split(/\s+/).filter(Boolean);
  const list = [];
  for (const id of ids) {
    const park = parks.find((p) => p.parkid === id);
    if (park) list.push(present(park, req));
  }
  json(res, list);
}

function statistics(q, req, res) {
  const districts = [];
  for (const p of parks) if (!districts.includes(p.areaName)) districts.push(p.areaName);
  json(res, districts.map((name, i) => {
    const row = { name, nameCode: String(i + 1) };
    for (const [g, typeName] of Object.entries(GROUPS)) {
      let total = 0;
      let dynamic = 0;
      for (const p of parks) {
        if (p.areaName !== name || p.typeName !== typeName) continue;
        total += p.totalQuantity === -1 ? p.totalNum : p.totalQuantity;
        if (p.surplusQuantity !== -1) dynamic += p.surplusQuantity;
      }
      row['totalNum_' + g] = String(total);
      row['dynamicNum_' + g] = String(dynamic);
    }
    return row;
  }));
}

function record(type, names) {
  return (q, req, res) => {
    const entry = { type };
    for (const n of names) entry[n] = q.get(n) || '';
    entry.time = new Date().toISOString();
    const log = process.env.PMS_LOG || path.join(os.tmpdir(), 'pms.log');
    fs.appendFileSync(log, JSON.stringify(entry) + '\n', 'utf8');
    text(res, '1');
  };
}

function version(q, req, res) {
  if (process.env.PMS_VERSION) return text(res, process.env.PMS_VERSION.trim());
  try {
    const xml = fs.readFileSync(MANIFEST, 'utf8');
    const code = /android:versionCode\s*=\s*"([^"]*)"/.exec(xml);
    const name = /android:versionName\s*=\s*"([^"]*)"/.exec(xml);
    text(res, code && name ? code[1] + ',' + name[1] : '0,0');
  } catch (e) {
    text(res, '0,0');
  }
}

function portpic(q, req, res) {
  const id = q.get('id') || '';
  if (!portIds.has(id)) return text(res, 'no such port', 404);
  text(res, base(req) + '/handapp_pms/pic/' + encodeURIComponent(id) + '.png');
}

const routes = {
  '/handapp_pms/nearby': nearby,
  '/handapp_pms/search': search,
  '/handapp_pms/collection': collection,
  '/handapp_pms/statistics': statistics,
  '/handapp_pms/correction': record('correction', ['arg1', 'arg2', 'arg3', 'arg4', 'arg5']),
  '/handapp_pms/feedback': record('feedback', ['sugContent', 'telno']),
  '/handapp_pms/AppUpdateServlet': version,
  '/handapp_pms/portpic': portpic,
  '/handapp_pms/pms.apk': (q, req, res) => file(res, 'pms.apk', 'application/vnd.android.package-archive'),
  '/News': (q, req, res) => file(res, 'news.html', 'text/html; charset=utf-8'),
};

function handle(req, res) {
  if (req.method !== 'GET') return text(res, 'method not allowed', 405);
  const raw = req.url || '/';
  const at = raw.indexOf('?');
  const pathname = at < 0 ? raw : raw.slice(0, at);
  const query = new URLSearchParams(at < 0 ? '' : raw.slice(at + 1));
  if (routes[pathname]) return routes[pathname](query, req, res);
  const pic = /^\/handapp_pms\/pic\/([^/]+)\.png$/.exec(pathname);
  if (pic) {
    let id;
    try {
      id = decodeURIComponent(pic[1]);
    } catch (e) {
      id = null;
    }
    if (portIds.has(id)) return file(res, 'port.png', 'image/png');
  }
  text(res, 'not found', 404);
}

const port = process.argv[2] === undefined ? 12900 : Number(process.argv[2]);
if (!Number.isInteger(port) || port < 0 || port > 65535) {
  console.error('usage: node pms.js [port]');
  process.exit(2);
}

const server = http.createServer((req, res) => {
  try {
    handle(req, res);
  } catch (e) {
    console.error(e);
    if (!res.headersSent) text(res, 'server error', 500);
    else res.end();
  }
});
server.listen(port, '127.0.0.1', () => {
  console.log('pms listening on 127.0.0.1:' + server.address().port);
});
