// Stand-in for the app's backend (POST <base>/services/json), for local runs and tests only.
// It answers form-encoded requests with JSON replies
// {"#error", "#message", "#data": {"#status", ...}}, sessions by cookie.
// State is kept in memory, loaded at start from data.json next to this file; nothing is written back.
// Usage: node server.js [port]   (or env PORT; 0 or none = any free port). Listens on 127.0.0.1 and
// prints one line "listening <port>" to stdout once it listens; nothing else goes to stdout.
'use strict';
const http = require('http');
const fs = require('fs');
const path = require('path');
const crypto = require('crypto');

const db = JSON.parse(fs.readFileSync(path.join(__dirname, 'data.json'), 'utf8'));
const state = {
  sessions: new Map(), // "<session_name>=<sessid>" -> {uid, device_id}
  requests: [], resets: [], pushed: new Set(), messages: [],
};
const ENGINES = { 1: 'Up to 1200 CC', 2: '1201 to 1500 CC', 3: '1501 and Over' };
const OPEN = new Set(['user.login', 'user.reister', 'user.forget_pass']);

// ---- replies
const ok = (data) => ({ '#error': false, '#data': Object.assign({ '#status': '200' }, data || {}) });
class Refusal extends Error { constructor(status, msg) { super(msg); this.status = String(status); } }
const fail = (status, msg) => { throw new Refusal(status, msg); };

// ---- input helpers
function parseForm(body) { // a bare name (no '=') gets the value null
  const out = {};
  for (const part of body.split('&')) {
    if (!part) continue;
    const i = part.indexOf('=');
    const dec = (s) => decodeURIComponent(s.replace(/\+/g, ' '));
    if (i < 0) out[dec(part)] = null; else out[dec(part.slice(0, i))] = dec(part.slice(i + 1));
  }
  return out;
}
const str = (v) => (v == null ? '' : String(v));
const blank = (v) => str(v).trim() === '';
function findAccount(v) { // by username or mail, case-insensitively
  const k = str(v).trim().toLowerCase();
  return k ? db.accounts.find((a) => a.username.toLowerCase() === k || a.mail.toLowerCase() === k) : undefined;
}
function account(p, name) { // the account named by p[name]: 400 when empty, 404 when unknown
  if (blank(p[name])) fail(400, 'Missing ' + name + '.');
  return findAccount(p[name]) || fail(404, 'No such user.');
}
function number(v, name) {
  const n = blank(v) ? NaN : Number(str(v).trim());
  return Number.isFinite(n) ? n : fail(400, 'Unreadable ' + name + '.');
}
function pad(n) { return String(n).padStart(2, '0'); }
// "dd/MM/yyyy" (trailing space allowed) for expenses; "dd/MM/yyyy hh:mm" or "dd-MM-yyyy hh:mm" for travels.
// Dates are read in the local time zone (the app formats them in its own default zone).
function parseDate(v, withTime, name) {
  const re = withTime ? /^(\d{1,2})([/-])(\d{1,2})\2(\d{4}) (\d{1,2}):(\d{2})$/ : /^(\d{1,2})(\/)(\d{1,2})\/(\d{4})$/;
  const m = re.exec(str(v).trim());
  if (!m) fail(400, 'Unreadable ' + name + '.');
  const [d, mo, y, h, mi] = [+m[1], +m[3], +m[4], +(m[5] || 0), +(m[6] || 0)];
  const t = new Date(y, mo - 1, d, h, mi);
  if (t.getDate() !== d || t.getMonth() !== mo - 1 || h > 23 || mi > 59) fail(400, 'Unreadable ' + name + '.');
  return pad(d) + '/' + pad(mo) + '/' + y + (withTime ? ' ' + pad(h) + ':' + pad(mi) : '');
}
function seconds(text) { // stored "dd/MM/yyyy[ HH:mm]" -> Unix seconds
  const [d, mo, y, h, mi] = text.split(/[/ :]/).map(Number);
  return Math.floor(new Date(y, mo - 1, d, h || 0, mi || 0).getTime() / 1000);
}
// eid "" (or none) creates; a known eid of that user updates; anything else is 404.
function record(list, p, acct) {
  if (blank(p.eid)) {
    const eid = list.reduce((m, r) => Math.max(m, r.eid), 0) + 1;
    return { eid, uid: acct.uid, isNew: true };
  }
  const r = list.find((x) => String(x.eid) === str(p.eid).trim() && x.uid === acct.uid);
  return r || fail(404, 'No such record.');
}
function save(list, rec, fields) {
  const isNew = rec.isNew; delete rec.isNew;
  Object.assign(rec, fields);
  if (isNew) list.push(rec);
  return ok({ eid: rec.eid });
}

// ---- methods: (params, session) -> reply
const methods = {
  'user.login'(p) {
    if (blank(p.username) || blank(p.password)) fail(400, 'Username and password are required.');
    const a = findAccount(p.username);
    if (!a || a.password !== str(p.password)) fail(401, 'Wrong username or password.');
    const session_name = 'SESS' + crypto.randomBytes(8).toString('hex');
    const sessid = crypto.randomBytes(16).toString('hex');
    state.sessions.set(session_name + '=' + sessid, { uid: a.uid, device_id: str(p.device_id) });
    return ok({ sessid, session_name, user: { uid: a.uid, mail: a.mail, s3_bucket: a.s3_bucket, s3_path: a.s3_path } });
  },
  'user.logout'(p, s) { state.sessions.delete(s.key); return ok(); },
  'user.forget_pass'(p) {
    const a = account(p, 'email');
    state.resets.push({ uid: a.uid, time: Date.now() });
    return ok();
  },
  'user.reister'(p) {
    if (blank(p.full_name) || blank(p.email)) fail(400, 'Full name and email are required.');
    const mail = str(p.email).trim().toLowerCase();
    if (findAccount(mail) || state.requests.some((r) => r.email.toLowerCase() === mail)) fail(401, 'This email is already registered.');
    const fields = ['full_name', 'email', 'telephone', 'address', 'dob', 'marital_status', 'spouse_name',
      'spouse_dob', 'no_of_dependents', 'tax_id_no', 'mothers_maiden_name'];
    state.requests.push(Object.fromEntries(fields.map((f) => [f, str(p[f]).trim()])));
    return ok();
  },
  'hrm.personal'(p) {
    const a = account(p, 'email');
    return ok({ name: a.name, work_email: a.work_email, company: a.company, vat_no: a.vat_no });
  },
  'hrm.salary'(p) {
    const a = account(p, 'email');
    if (!a.salary) fail(404, 'No salary record.');
    return ok({ option: a.salary.option, comment: a.salary.comment });
  },
  'hrm.salary_edit'(p) {
    const a = account(p, 'email');
    if (!['N/A', '1', '2'].includes(str(p.option))) fail(400, 'Unreadable option.');
    a.salary = { option: str(p.option), comment: str(p.comment) };
    return ok();
  },
  'hrm.faq'() {
    return ok({ faq: db.faq.map((t) => ({ title: t.title,
      entries: t.entries.flatMap((e) => [{ question: e.question }, { nid: String(e.nid) }, { answer: e.answer }]) })) });
  },
  'hrm.push_register'(p) {
    if (blank(p.email)) fail(400, 'Missing email.');
    const a = findAccount(p.email) || fail(400, 'Unknown email.');
    if (state.pushed.has(a.uid)) fail(401, 'Already registered.');
    state.pushed.add(a.uid);
    return ok();
  },
  'hrm.contact'(p) {
    if (blank(p.name) || blank(p.email)) fail(400, 'Name and email are required.');
    state.messages.push({ name: str(p.name), email: str(p.email), message: str(p.message), time: Date.now() });
    return ok();
  },
  'hrm.userexp'(p) {
    const a = account(p, 'username');
    return ok({ expenses: db.expenses.filter((e) => e.uid === a.uid).map((e) => ({ eid: e.eid, category: e.category,
      currency: e.currency, amount: e.amount, description: e.description, remarks: e.remarks, timestamp: seconds(e.date) })) });
  },
  'hrm.usertravel'(p) {
    const a = account(p, 'username');
    return ok({ travels: db.travels.filter((t) => t.uid === a.uid).map((t) => ({ eid: t.eid,
      start_timestamp: seconds(t.start), end_timestamp: seconds(t.end), start_location: t.start_location,
      end_location: t.end_location, distance: t.distance, purpose: t.purpose, vehicle: t.vehicle, engine: t.engine,
      location: t.location, rate: t.rate, mileage: t.mileage, subsistence: t.subsistence, overnight: t.overnight,
      total: t.total, hotel: t.hotel })) });
  },
  'hrm.your_hours'(p) {
    const a = account(p, 'email');
    const m = parseInt(str(p.month), 10), y = parseInt(str(p.year), 10);
    if (!(m >= 1 && m <= 12) || !(y > 0)) fail(400, 'Unreadable month or year.');
    const rows = (a.hours || {})[y + '-' + pad(m)];
    if (!rows) fail(404, 'No hours for that month.');
    return ok({ hours: rows.map((r) => ({ key: r.key, value: r.value })) });
  },
  'oam_app.expense_new'(p) {
    const a = account(p, 'email');
    const rec = record(db.expenses, p, a);
    const date = parseDate(p.timestamp, false, 'timestamp');
    number(p.amount, 'amount');
    if (blank(p.category) || blank(p.currency)) fail(400, 'Category and currency are required.');
    return save(db.expenses, rec, { category: str(p.category).trim(), currency: str(p.currency).trim(),
      amount: str(p.amount).trim(), date, description: str(p.description), remarks: str(p.remarks) });
  },
  'oam_app.travel_new'(p) {
    const a = account(p, 'email');
    const rec = record(db.travels, p, a);
    const start = parseDate(p.startTimestamp, true, 'startTimestamp');
    const end = parseDate(p.endTimestamp, true, 'endTimestamp');
    const loc = str(p.location).trim();
    let location = '-';
    if (loc !== '' && loc !== '0') {
      const area = db.areas.find((x) => String(x.id) === loc) || fail(400, 'Unknown location.');
      location = area.country + '-' + area.city;
    }
    return save(db.travels, rec, { start, end, start_location: str(p.startLocation), end_location: str(p.endLocation),
      distance: number(p.travelDistance, 'travelDistance'), purpose: str(p.travelPurpose), vehicle: str(p.vehicleType),
      engine: ENGINES[str(p.engineCapacity).trim()] || '', location, rate: number(p.rateKm, 'rateKm'),
      mileage: number(p.mileage, 'mileage'), subsistence: number(p.subsistence, 'subsistence'),
      overnight: number(p.overnight, 'overnight'), total: number(p.total, 'total'), hotel: number(p.hotel, 'hotel') });
  },
};

// ---- session: the Cookie header must hold "<session_name>=<sessid>" of a live session
function session(req) {
  for (const c of str(req.headers.cookie).split(';')) {
    const key = c.trim();
    if (state.sessions.has(key)) return Object.assign({ key }, state.sessions.get(key));
  }
  return null;
}

function handle(req, body) {
  const p = parseForm(body);
  const name = str(p.method).trim();
  const fn = Object.prototype.hasOwnProperty.call(methods, name) ? methods[name] : null;
  if (!fn) fail(400, 'Unknown method.');
  const s = session(req);
  if (!s && !OPEN.has(name)) fail(403, 'Access denied: no valid session.');
  return fn(p, s);
}

const server = http.createServer((req, res) => {
  const chunks = [];
  req.on('data', (c) => chunks.push(c));
  req.on('end', () => {
    let code = 200, reply;
    try {
      if (req.method !== 'POST' || !/(^|\/)services\/json$/.test(req.url.split('?')[0])) {
        code = 404; fail(404, 'Not found: POST services/json only.');
      }
      reply = handle(req, Buffer.concat(chunks).toString('utf8'));
    } catch (e) {
      if (!(e instanceof Refusal)) e = new Refusal(400, 'Unreadable request: ' + e.message);
      reply = { '#error': true, '#message': e.message, '#data': { '#status': e.status } };
    }
    const out = JSON.stringify(reply);
    res.writeHead(code, { 'Content-Type': 'application/json', 'Content-Length': Buffer.byteLength(out) });
    res.end(out);
  });
});

const port = Number(process.argv[2] || process.env.PORT || 0);
server.listen(port, '127.0.0.1', () => process.stdout.write('listening ' + server.address().port + '\n'));
