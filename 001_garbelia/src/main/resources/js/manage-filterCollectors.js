/*
 * Filter collectors page (ManageFilterCollectors): lists the collectors of the filterCollector REST resource named
 * by data-rest on #filterCollectors, with the operations it lists for each, and creates one from the form.
 */
(function () {
    'use strict';

    function element(tag, text, className) {
        var node = document.createElement(tag);
        node.textContent = text || '';
        if (className) {
            node.className = className;
        }
        return node;
    }

    /** The answer of a JSON call: parsed when it is JSON, else its text. */
    function call(method, url, body) {
        return fetch(url, {
            method: method,
            credentials: 'same-origin',
            headers: {'Accept': 'application/json', 'Content-Type': 'application/json'},
            body: body ? JSON.stringify(body) : undefined
        }).then(function (response) {
            return response.text().then(function (text) {
                var data = text;
                try {
                    data = JSON.parse(text);
                } catch (e) {
                    // not JSON: kept as text
                }
                return {ok: response.ok, status: response.status, statusText: response.statusText, data: data};
            });
        });
    }

    document.addEventListener('DOMContentLoaded', function () {
        var root = document.getElementById('filterCollectors');
        if (!root) {
            return;
        }
        var allUrl = root.getAttribute('data-rest');
        var contextPath = allUrl.substring(0, allUrl.indexOf('/rest/'));
        var messages = element('div', '', 'fae-messages');
        var list = element('table', '', 'fae-filterCollectors');
        var form = element('form');
        var name = element('input');
        var description = element('input');
        var answer = element('pre', '', 'fae-answer');
        name.name = 'name';
        description.name = 'description';
        form.append(element('label', 'Name '), name, element('label', ' Description '), description,
            element('button', 'Create'));
        root.append(messages, list, form, answer);

        /** Shows an error answer with the messages it carries; true when the answer was not an error. */
        function report(reply) {
            messages.textContent = '';
            if (reply.ok) {
                return true;
            }
            messages.append(element('p', reply.status + ' ' + reply.statusText, 'fae-error'));
            var data = reply.data && typeof reply.data === 'object' ? reply.data : {};
            (data.errorMessages || []).forEach(function (message) {
                messages.append(element('p', message, 'fae-error'));
            });
            Object.keys(data.errors || {}).forEach(function (field) {
                messages.append(element('p', field + ': ' + data.errors[field], 'fae-error'));
            });
            return false;
        }

        function change(method, url, body) {
            return call(method, url, body).then(function (reply) {
                if (report(reply)) {
                    load();
                }
            });
        }

        function operation(collector, op) {
            var method = (/alkfae-method-(\w+)/.exec(op.styleClass || '') || [])[1] || 'GET';
            var url = op.url.charAt(0) === '/' ? contextPath + op.url : op.url;
            if (/\/criteria$/.test(op.url)) {
                var link = element('a', op.label);
                link.href = 'ConfigureFilterCollector!default.jspa?filterCollectorId=' + collector.id;
                return link;
            }
            var button = element('button', op.label);
            button.type = 'button';
            button.addEventListener('click', function () {
                if (method === 'GET') {
                    call('GET', url).then(function (reply) {
                        if (report(reply)) {
                            answer.textContent = reply.status + ' ' + (typeof reply.data === 'string'
                                ? reply.data : JSON.stringify(reply.data, null, 2));
                        }
                    });
                } else if (method === 'PUT') {
                    change('PUT', url, {id: collector.id, name: name.value, description: description.value});
                } else {
                    change(method, url);
                }
            });
            return button;
        }

        function load() {
            call('GET', allUrl + '?expand=operations').then(function (reply) {
                if (!report(reply)) {
                    return;
                }
                list.textContent = '';
                reply.data.forEach(function (collector) {
                    var row = list.insertRow();
                    row.insertCell().textContent = collector.name;
                    row.insertCell().textContent = collector.description;
                    var operations = row.insertCell();
                    (collector.operations || []).forEach(function (op) {
                        operations.append(operation(collector, op), ' ');
                    });
                });
            });
        }

        form.addEventListener('submit', function (event) {
            event.preventDefault();
            change('POST', allUrl.replace(/\/all$/, ''), {name: name.value, description: description.value});
        });
        load();
    });
}());
